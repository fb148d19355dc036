/*
 * Robolectric tests for SecondActivity, a spelling screen in which a stage number from the
 * launching intent picks a word that is shown in up to nine boxes with two letters blanked. Four
 * letter buttons offer the first missing letter s1 and four more offer s2. Each test opens the
 * screen through the open helpers, taps buttons with performClick and checks the shown texts, box
 * backgrounds, button visibility, sounds, toasts and started intents. The win helper taps both
 * right answers in order, which every test that needs a solved round relies on.
 */
package com.calvotix.preschoollearningapp

import android.content.Intent
import android.view.View
import android.widget.Button
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SecondActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun media() {
        // Gives each sound the player loads a 200 ms length and no preparation delay, so the
        // shadow player has media info for the app's sounds; it runs before every test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    /**
     * setup() drives the activity through create, start and resume, so views, word and ad request
     * exist before the test reads them.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(SecondActivity::class.java, intent).setup().get()

    private fun open(stage: Int) = open(Intent(app, SecondActivity::class.java).putExtra("stage", stage))

    private fun SecondActivity.boxes() = listOf(et1, et2, et3, et4, et5, et6, et7, et8, et9)

    private fun SecondActivity.letters() = listOf(letter1, letter2, letter3, letter4, letter5, letter6, letter7, letter8)

    /**
     * answerIndex1 counts from 1 within the first four buttons, so answerIndex1 = 2 picks letter2
     * at list index 1.
     */
    private fun SecondActivity.answer1() = letters()[answerIndex1 - 1]

    /**
     * answerIndex2 counts from 1 within the last four buttons: answerIndex2 = 1 picks list index
     * 4, letter5.
     */
    private fun SecondActivity.answer2() = letters()[answerIndex2 + 3]

    /**
     * Callers destructure or index this list, so they rely on at least one or two wrong buttons in
     * the group.
     */
    private fun SecondActivity.wrong1() = letters().take(4).filter { it.text.toString() != s1 }

    private fun SecondActivity.wrong2() = letters().drop(4).filter { it.text.toString() != s2 }

    private fun SecondActivity.win() {
        // Order matters: box two takes letters only once box one holds s1.
        answer1().performClick()
        answer2().performClick()
    }

    private fun background(view: View) = shadowOf(view.background).createdFromResId

    private fun text(view: Button) = view.text.toString()

    /** The word stands in its boxes with exactly its two missing letters, s1 then s2, blanked. */
    private fun assertShowsWithTwoBlanks(activity: SecondActivity, word: String) {
        val shown = activity.boxes().take(word.length).map { it.text.toString() }
        // For BEAR shown as B, blank, A, blank, the expected list keeps B and A and blanks the
        // same slots, so only the blanked positions may differ from the word.
        assertEquals(word.mapIndexed { i, c -> if (shown[i] == " ") " " else c.toString() }, shown)
        // The blanked letters read left to right must spell s1 then s2; for that BEAR example they
        // give "ER".
        assertEquals(activity.s1 + activity.s2, word.filterIndexed { i, _ -> shown[i] == " " })
    }

    /** Wins the round of the stage, taps Next and opens the screen that Next asked for. */
    private fun nextAfterWin(stage: Int, nextStage: Int): SecondActivity {
        val activity = open(stage)
        activity.win()
        activity.next.performClick()
        // Next must close the current screen and queue exactly the intent read on the next line.
        assertTrue(activity.isFinishing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(nextStage, intent.getIntExtra("stage", -1))
        // A fresh activity built from that intent shows what the next stage really loads.
        return open(intent)
    }

    @Test
    fun launcherOpensStageOne() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SecondActivity::class.java.name, launch.component!!.className)
        val activity = open(launch)
        assertShowsWithTwoBlanks(activity, "ALLIGATOR")
        assertTrue(activity.letters().take(4).any { text(it) == activity.s1 })
        assertTrue(activity.letters().drop(4).any { text(it) == activity.s2 })
    }

    @Test
    fun eachStageShowsItsWordPictureAndLetters() {
        val words = listOf("ALLIGATOR", "BEAR", "COW", "DONKEY", "ELEPHANT", "FROG", "GIRAFFE", "HORSE", "IGUANA",
                "JELLYFISH", "KANGAROO", "LION", "MONKEY", "NINE", "OCTOPUS", "PANDA", "QUEEN", "RABBIT", "SNAKE",
                "TURTLE", "UNICORN", "VULTURE", "WHALE", "XRAY", "YAK", "ZEBRA")
        words.forEachIndexed { i, word ->
            val activity = open(i + 1)
            // Stage i + 1 expects a drawable named by its letter plus c: i = 1 gives "bc";
            // getIdentifier returns 0 when no such drawable exists.
            val picture = app.resources.getIdentifier("${'a' + i}c", "drawable", app.packageName)
            assertEquals(picture, shadowOf(activity.mainImage.drawable).createdFromResId)
            assertShowsWithTwoBlanks(activity, word)
            // Only the word's letters have boxes: COW shows three and hides the other six, while
            // JELLYFISH uses all nine.
            activity.boxes().forEachIndexed { box, et ->
                assertEquals(if (box < word.length) View.VISIBLE else View.GONE, et.visibility)
            }
            // The first blank is box one and starts active with the empty_et background, while box
            // two waits with edittextbg.
            assertTrue(activity.boxes().indexOf(activity.concerningEt1) < activity.boxes().indexOf(activity.concerningEt2))
            assertEquals(R.drawable.empty_et, background(activity.concerningEt1))
            assertEquals(R.drawable.edittextbg, background(activity.concerningEt2))
            assertEquals(activity.s1, text(activity.answer1()))
            assertEquals(activity.s2, text(activity.answer2()))
        }
    }

    @Test
    fun lettersFillBoxOneAndReplaceAWrongOne() {
        val activity = open(2)
        // Stage 2 is BEAR; two wrong first-group letters show how a filled box is replaced.
        val (first, second) = activity.wrong1()
        val firstLetter = text(first)
        first.performClick()
        assertEquals(firstLetter, activity.concerningEt1.text.toString())
        assertEquals(View.INVISIBLE, first.visibility)
        // -1 marks box one as still unsolved; it becomes 1 once s1 is placed.
        assertEquals(-1, activity.emptyBox1)
        assertEquals(R.drawable.empty_et, background(activity.concerningEt1))

        second.performClick()
        assertEquals(text(second), activity.concerningEt1.text.toString())
        // A replaced letter goes back to its own button, visible and with its text unchanged.
        assertEquals(View.VISIBLE, first.visibility)
        assertEquals(firstLetter, text(first))

        activity.answer1().performClick()
        assertEquals(activity.s1, activity.concerningEt1.text.toString())
        assertEquals(View.VISIBLE, second.visibility)
        assertEquals(1, activity.emptyBox1)
        assertEquals(R.drawable.edittextbg, background(activity.concerningEt1))
        // Solving box one moves the active background to box two.
        assertEquals(R.drawable.empty_et, background(activity.concerningEt2))
    }

    @Test
    fun boxTwoTakesLettersOnlyAfterBoxOneAndWinsTheRound() {
        val activity = open(4)
        val wrong = activity.wrong2()[0]
        wrong.performClick()
        // Before box one is solved, a second-group letter lands in box one, and box two stays
        // blank.
        assertEquals(text(wrong), activity.concerningEt1.text.toString())
        assertEquals(" ", activity.concerningEt2.text.toString())

        activity.answer1().performClick()
        wrong.performClick()
        assertEquals(text(wrong), activity.concerningEt2.text.toString())
        assertFalse(activity.userWon)
        // A wrong letter in box two leaves it active and the round unwon.
        assertEquals(R.drawable.empty_et, background(activity.concerningEt2))

        activity.answer2().performClick()
        assertEquals(activity.s2, activity.concerningEt2.text.toString())
        assertEquals(View.VISIBLE, wrong.visibility)
        assertTrue(activity.userWon)
        assertEquals(R.drawable.edittextbg, background(activity.concerningEt2))

        // Once the round is won, a letter stays on its button.
        wrong.performClick()
        assertEquals(View.VISIBLE, wrong.visibility)
        assertEquals(activity.s2, activity.concerningEt2.text.toString())
    }

    @Test
    fun tappingABoxGivesItsLettersBack() {
        val activity = open(5)
        val wrong1 = activity.wrong1()[0]
        wrong1.performClick()
        // Tapping box two while box one is unsolved neither activates it nor moves box one's
        // letter.
        activity.concerningEt2.performClick()
        assertEquals(R.drawable.edittextbg, background(activity.concerningEt2))
        assertEquals(text(wrong1), activity.concerningEt1.text.toString())
        assertEquals(View.INVISIBLE, wrong1.visibility)

        // Tapping a filled box empties it and shows the letter's button again.
        activity.concerningEt1.performClick()
        assertEquals(" ", activity.concerningEt1.text.toString())
        assertEquals(View.VISIBLE, wrong1.visibility)

        activity.answer1().performClick()
        val wrong2 = activity.wrong2()[0]
        wrong2.performClick()
        activity.concerningEt2.performClick()
        assertEquals(" ", activity.concerningEt2.text.toString())
        assertEquals(View.VISIBLE, wrong2.visibility)
        assertEquals(R.drawable.empty_et, background(activity.concerningEt2))
        // Emptying box two keeps box one solved.
        assertEquals(1, activity.emptyBox1)

        wrong2.performClick()
        // Tapping a solved box one empties both boxes, returns both letters and makes box one
        // active again.
        activity.concerningEt1.performClick()
        assertEquals(listOf(" ", " "), listOf(activity.concerningEt1.text.toString(), activity.concerningEt2.text.toString()))
        assertEquals(activity.s1, text(activity.answer1()))
        assertEquals(View.VISIBLE, activity.answer1().visibility)
        assertEquals(View.VISIBLE, wrong2.visibility)
        assertEquals(-1, activity.emptyBox1)
        assertEquals(R.drawable.empty_et, background(activity.concerningEt1))
        assertEquals(R.drawable.edittextbg, background(activity.concerningEt2))
    }

    @Test
    fun nextWaitsForTheAnswerThenOpensTheNextStage() {
        val activity = open(3)
        // Before a win, Next only shows a toast and neither closes the screen nor starts another.
        activity.next.performClick()
        assertEquals("Please answer first!", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        assertEquals("DONKEY", nextAfterWin(3, 4).answerString)
    }

    @Test
    fun nextAfterTheLastWordOpensTheFirst() {
        // Stage 26 wraps to stage 1.
        assertEquals("ALLIGATOR", nextAfterWin(26, 1).answerString)
    }

    @Test
    fun backAndSystemBackCloseTheScreen() {
        val activity = open(1)
        activity.back.performClick()
        assertTrue(activity.isFinishing)

        // A second activity is needed because the first is already finishing.
        val other = open(1)
        other.onBackPressed()
        assertTrue(other.isFinishing)
    }

    @Test
    fun bannerAsksForTheStoredConsentAndHidesUntilAnAdLoads() {
        // The activity reads the stored status when it builds its ad request, so the status is set
        // before open.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED)
        val banner = open(1).mBannerAdView
        // Non-personalized consent adds npa = "1" to the adapter's extras bundle.
        assertEquals("1", banner.getAdRequest()!!.getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
        assertEquals(View.GONE, banner.visibility)
        // The banner stays hidden until its listener hears that an ad has loaded.
        banner.getAdListener()!!.onAdLoaded()
        assertEquals(View.VISIBLE, banner.visibility)

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED)
        // With personalized consent the bundle is still added, but empty.
        assertTrue(open(1).mBannerAdView.getAdRequest()!!.getNetworkExtrasBundle(AdMobAdapter::class.java)!!.isEmpty)
    }

    @Test
    fun eachTapPlaysItsSound() {
        val activity = open(2)
        // Reads activity.mp on every call, so the player checked is the one the last tap used; the
        // player must be started.
        fun played(): Int {
            val player = shadowOf(activity.mp)
            assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
            return player.sourceResId
        }
        // Next plays the click sound even when it only shows the please-answer toast.
        activity.next.performClick()
        assertEquals(R.raw.tilesclick, played())
        activity.wrong1()[0].performClick()
        assertEquals(R.raw.wronganswer, played())
        activity.concerningEt1.performClick()
        assertEquals(R.raw.removeletter, played())
        activity.win()
        // Only the last sound of win is checked, the one for s2.
        assertEquals(R.raw.rightanswer, played())
        // After a win the letter stays on its button but the tap still plays selectletter.
        activity.letters().first { it.visibility == View.VISIBLE }.performClick()
        assertEquals(R.raw.selectletter, played())
        activity.back.performClick()
        assertEquals(R.raw.tilesclick, played())
    }
}
