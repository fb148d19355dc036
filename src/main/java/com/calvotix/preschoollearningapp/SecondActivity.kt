/*
 * Runs one stage of a word game in which a picture and its word are shown with two letters
 * blanked, and the player fills the two blanks in order from eight letter buttons. onCreate binds
 * the views, loads a banner ad and calls loadStage. loadStage writes the stage's word into
 * et1..et9, picks two positions to blank, and sets s1, s2, concerningEt1 and concerningEt2;
 * populateIndexes then puts s1 among letter1..letter4 and s2 among letter5..letter8, with random
 * decoys on the other buttons. Letter taps move a letter into the open box and call checkWin,
 * which advances emptyBox1 and then emptyBox2. boxCheck1 and boxCheck2 record which button each
 * box's letter came from, so returnInput1, returnInput2 and taps on a box can show that button
 * again. Once both boxes are right, userWon lets next reopen the screen for the following stage.
 */
package com.calvotix.preschoollearningapp

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * One instance serves one stage: next finishes it and starts a new instance, so every game field
 * below starts from its initializer at each stage.
 */
class SecondActivity : AppCompatActivity() {
    /**
     * letter1..letter4 form the group that holds s1 and letter5..letter8 the group that holds s2.
     * A button is hidden while its letter sits in a box.
     */
    lateinit var letter1: Button
    lateinit var letter2: Button
    lateinit var letter3: Button
    lateinit var letter4: Button
    lateinit var letter5: Button
    lateinit var letter6: Button
    lateinit var letter7: Button
    lateinit var letter8: Button
    /**
     * emptyBox1 is -1 while the first box still needs its correct letter and 1 once checkWin
     * accepts it. emptyBox2 works the same way for the second box, which letter taps reach only
     * after emptyBox1 is 1.
     */
    var emptyBox1 = -1
    var emptyBox2 = -1
    /**
     * Set true only when checkWin accepts the second box. A wrong second letter or a tap on either
     * box sets it back to false, and next reads it before moving on.
     */
    var userWon = false
    lateinit var mainImage: ImageView
    lateinit var next: Button
    lateinit var back: Button
    /**
     * One-letter strings set by loadStage: s1 is the word's letter at the earlier blanked position
     * and s2 the letter at the later one. checkWin compares box text against them.
     */
    lateinit var s1: String
    lateinit var s2: String
    lateinit var mBannerAdView: AdView

    lateinit var mp: MediaPlayer
    /**
     * Stage N shows stringN. Every word here is 3 to 9 letters long (COW and YAK have 3, ALLIGATOR
     * and JELLYFISH have 9), which is the only range that makeLettersVisible and setEt handle.
     */
    var string1: String = "ALLIGATOR"
    var string2: String = "BEAR"
    var string3: String = "COW"
    var string4: String = "DONKEY"
    var string5: String = "ELEPHANT"
    var string6: String = "FROG"
    var string7: String = "GIRAFFE"
    var string8: String = "HORSE"
    var string9: String = "IGUANA"
    var string10: String = "JELLYFISH"
    var string11: String = "KANGAROO"
    var string12: String = "LION"
    var string13: String = "MONKEY"
    var string14: String = "NINE"
    var string15: String = "OCTOPUS"
    var string16: String = "PANDA"
    var string17: String = "QUEEN"
    var string18: String = "RABBIT"
    var string19: String = "SNAKE"
    var string20: String = "TURTLE"
    var string21: String = "UNICORN"
    var string22: String = "VULTURE"
    var string23: String = "WHALE"
    var string24: String = "XRAY"
    var string25: String = "YAK"
    var string26: String = "ZEBRA"
    /**
     * Source of decoy letters, read at indices 0..25 by r1..r6 in populateIndexes.
     */
    var alphabet: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * Comes from the launching intent. loadStage picks a word only for values 1..26, and next
     * keeps the value in that range.
     */
    var stage = -1
    /**
     * Decoy indices into alphabet. r1..r3 fill the first button group and r4..r6 the second. Each
     * triple is distinct within itself.
     */
    var r1: Int = -1
    var r2: Int = -1
    var r3: Int = -1
    var r4: Int = -1
    var r5: Int = -1
    var r6: Int = -1
    /**
     * The two blanked positions, zero-based within answerString once loadStage shifts them, always
     * distinct but in no fixed order; setEt and the s1/s2 choice sort out which one comes first.
     */
    var myRandom1 = -1
    var myRandom2 = -1
    /**
     * The whole word of the current stage, from which s1 and s2 are taken.
     */
    var answerString: String = ""

    /**
     * Positions 1..4 of s1 within letter1..letter4 and of s2 within letter5..letter8.
     */
    var answerIndex1 = -1
    var answerIndex2 = -1
    /**
     * Number 1..8 of the button whose letter a box now holds, or -1 when the box holds none. Every
     * restore path shows that button again and then resets the value to -1.
     */
    var boxCheck1 = -1
    var boxCheck2 = -1
    /**
     * Assigned only by setEt during loadStage, so any use before loadStage runs throws an
     * uninitialized-property error. concerningEt1 is always the box whose letter is s1.
     */
    lateinit var concerningEt1: EditText
    lateinit var concerningEt2: EditText
    /**
     * etK shows the word's letter at index K-1. Only the first word-length boxes are made visible
     * and filled.
     */
    lateinit var et1: EditText
    lateinit var et2: EditText
    lateinit var et3: EditText
    lateinit var et4: EditText
    lateinit var et5: EditText
    lateinit var et6: EditText
    lateinit var et7: EditText
    lateinit var et8: EditText
    lateinit var et9: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView installs the content, so this
        // call has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_second)

        mBannerAdView = findViewById(R.id.adView) as AdView
        // Only when the stored consent status is NON_PERSONALIZED does the request carry npa set
        // to 1. Otherwise the extras bundle is attached empty.
        val extras = Bundle()
        val consentInformation = ConsentInformation.getInstance(applicationContext)
        if (consentInformation.getConsentStatus() === ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1")
        }
        val adRequest = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        mBannerAdView.loadAd(adRequest)
        // Hides the banner when loading fails and shows it again once an ad arrives.
        mBannerAdView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                mBannerAdView.setVisibility(View.GONE)
                super.onAdFailedToLoad(errorCode)
            }

            override fun onAdLoaded() {
                mBannerAdView.setVisibility(View.VISIBLE)
                super.onAdLoaded()
            }
        })
        // Every handler releases the current player before creating the next one, and onDestroy
        // releases the last, so only one MediaPlayer is held at a time.
        mp = MediaPlayer.create(this, R.raw.tilesclick);
        // Falls back to stage 1 when the intent carries no stage extra.
        stage = intent.getIntExtra("stage", 1);
        et1 = findViewById(R.id.et1) as EditText
        et2 = findViewById(R.id.et2) as EditText
        et3 = findViewById(R.id.et3) as EditText
        et4 = findViewById(R.id.et4) as EditText
        et5 = findViewById(R.id.et5) as EditText
        et6 = findViewById(R.id.et6) as EditText
        et7 = findViewById(R.id.et7) as EditText
        et8 = findViewById(R.id.et8) as EditText
        et9 = findViewById(R.id.et9) as EditText
        letter1 = findViewById(R.id.letter1) as Button
        letter2 = findViewById(R.id.letter2) as Button
        letter3 = findViewById(R.id.letter3) as Button
        letter4 = findViewById(R.id.letter4) as Button
        letter5 = findViewById(R.id.letter5) as Button
        letter6 = findViewById(R.id.letter6) as Button
        letter7 = findViewById(R.id.letter7) as Button
        letter8 = findViewById(R.id.letter8) as Button
        mainImage = findViewById(R.id.mainImage) as ImageView
        next = findViewById(R.id.next) as Button
        back = findViewById(R.id.back) as Button


        // Plays a click and closes the screen. The player started here is released in onDestroy.
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.tilesclick)
                mp.start()
                finish()
            }
        })

        // Must run before the letter handlers can fire and before the lines at the end of
        // onCreate, because it assigns concerningEt1, concerningEt2, s1 and s2.
        loadStage()

        // All eight letter handlers share this pattern. While the first box is unsolved the letter
        // goes there. Once the first box is solved and the second is open, the letter goes to the
        // second box. When both boxes are solved a tap only plays the sound.
        letter1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                // returnInput1 first puts back any wrong letter left in the box. For example, if a
                // wrong letter from letter3 is still shown, letter3 reappears before this button's
                // letter replaces it.
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 1
                    concerningEt1.setText(letter1.text.toString())
                    // Hiding the button keeps its letter from being placed twice. A box tap or
                    // returnInput1 makes it visible again through boxCheck1.
                    letter1.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 1
                    concerningEt2.setText(letter1.text.toString())
                    letter1.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        // Same flow as letter1, recording 2 in boxCheck1 or boxCheck2.
        letter2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 2
                    concerningEt1.setText(letter2.text.toString())
                    letter2.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 2
                    concerningEt2.setText(letter2.text.toString())
                    letter2.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        letter3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 3
                    concerningEt1.setText(letter3.text.toString())
                    letter3.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 3
                    concerningEt2.setText(letter3.text.toString())
                    letter3.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        letter4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 4
                    concerningEt1.setText(letter4.text.toString())
                    letter4.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 4
                    concerningEt2.setText(letter4.text.toString())
                    letter4.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        // First button of the group that normally carries s2. It still fills the first box if that
        // box is open, and checkWin then rejects the letter unless it happens to equal s1.
        letter5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 5
                    concerningEt1.setText(letter5.text.toString())
                    letter5.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 5
                    concerningEt2.setText(letter5.text.toString())
                    letter5.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        letter6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 6
                    concerningEt1.setText(letter6.text.toString())
                    letter6.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 6
                    concerningEt2.setText(letter6.text.toString())
                    letter6.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        letter7.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 7
                    concerningEt1.setText(letter7.text.toString())
                    letter7.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 7
                    concerningEt2.setText(letter7.text.toString())
                    letter7.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        // Same flow as letter1, recording 8, the last value any restore path checks for.
        letter8.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.selectletter)
                mp.start()
                if (emptyBox1 == -1) {
                    returnInput1()
                    boxCheck1 = 8
                    concerningEt1.setText(letter8.text.toString())
                    letter8.setVisibility(View.INVISIBLE)
                    checkWin()
                } else if (emptyBox2 == -1 && emptyBox1 == 1) {
                    returnInput2()
                    boxCheck2 = 8
                    concerningEt2.setText(letter8.text.toString())
                    letter8.setVisibility(View.INVISIBLE)
                    checkWin()
                }
            }
        })

        // Moves on only after both boxes are solved. Otherwise it shows a toast and stays on this
        // stage.
        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.tilesclick)
                mp.start()
                if (userWon == true) {
                    var intent = Intent(applicationContext, SecondActivity::class.java) //Intent reopening this screen for the next stage
                    // For example, stage 3 reopens the screen with stage 4; the last word, stage 26,
                    // is followed by stage 1.
                    stage = stage % 26 + 1
                    intent.putExtra("stage", stage)
                    // Finishing after the start removes the solved stage from the back stack, so
                    // pressing back on the new stage does not return here.
                    startActivity(intent)
                    finish()
                } else Toast.makeText(applicationContext, "Please answer first!", Toast.LENGTH_SHORT).show()
            }
        })

        // makeLettersVisible wrote the full word into every box, so the two chosen boxes are
        // blanked here afterwards. A single space never equals s1 or s2, so an empty box always
        // fails checkWin.
        concerningEt1.setText(" ")
        concerningEt2.setText(" ")
        // empty_et marks the box that takes the next letter and edittextbg marks the other one.
        // checkWin and the box taps keep swapping them as the active box changes.
        concerningEt1.setBackgroundResource(R.drawable.empty_et)
        concerningEt2.setBackgroundResource(R.drawable.edittextbg)
    }

    /**
     * Checks whichever box is open: the first while emptyBox1 is -1, otherwise the second. It
     * compares that box's text with s1 or s2, plays the right or wrong sound, and updates
     * emptyBox1, emptyBox2 and userWon.
     */
    fun checkWin() {
        if (emptyBox1 == -1) {
            // The test compares text, not buttons, so a decoy showing the same letter as s1 is
            // accepted as well.
            if (concerningEt1.getText().toString() == s1) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.rightanswer)
                mp.start()
                userWon = false
                // Solving the first box opens the second: it blanks that box, gives it the active
                // background and sets emptyBox2 to -1 so letter taps now reach it.
                emptyBox1 = 1
                concerningEt1.setBackgroundResource(R.drawable.edittextbg)
                concerningEt2.setBackgroundResource(R.drawable.empty_et)
                concerningEt2.setText(" ")
                emptyBox2 = -1
            } else {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.wronganswer)
                mp.start()
                concerningEt1.setBackgroundResource(R.drawable.empty_et)
                userWon = false
            }
        } else {
            if (concerningEt2.getText().toString() == s2) {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.rightanswer)
                mp.start()
                // Both boxes are now solved, so next is allowed to advance. With emptyBox2 at 1,
                // later letter taps no longer change either box.
                userWon = true
                emptyBox2 = 1
                concerningEt2.setBackgroundResource(R.drawable.edittextbg)
            } else {
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.wronganswer)
                mp.start()
                concerningEt2.setBackgroundResource(R.drawable.empty_et)
                userWon = false
                // Keeps the second box open, so the next letter tap calls returnInput2 and retries
                // it.
                emptyBox2 = -1
            }
        }
    }

    /**
     * Sets up the current stage. It shows the word and picture, chooses two distinct positions to
     * blank, derives s1 and s2 from them, binds the boxes through setEt, and then places the two
     * answer letters and the decoys on the buttons. It also installs the tap handlers for the two
     * chosen boxes.
     */
    fun loadStage() {
        // At most one of the 26 blocks below matches, and it sets length, the image, the shown
        // letters and answerString together.
        var length = 0
        if(stage ==1){
            length = string1.length
                mainImage.setImageResource(R.drawable.ac)
                makeLettersVisible(length, string1)
                answerString = string1
        }
        if(stage ==2){
            length = string2.length
            mainImage.setImageResource(R.drawable.bc)
            makeLettersVisible(length, string2)

            answerString = string2
        }
        if(stage ==3){
            length = string3.length
            mainImage.setImageResource(R.drawable.cc)
            makeLettersVisible(length, string3)
            answerString = string3
        }
        if(stage ==4){
            length = string4.length
            mainImage.setImageResource(R.drawable.dc)
            makeLettersVisible(length, string4)
            answerString = string4
        }
        if(stage ==5){
            length = string5.length
            mainImage.setImageResource(R.drawable.ec)
            makeLettersVisible(length, string5)
            answerString = string5
        }
        if(stage ==6){
            length = string6.length
            mainImage.setImageResource(R.drawable.fc)
            makeLettersVisible(length, string6)
            answerString = string6
        }
        if(stage ==7){
            length = string7.length
            mainImage.setImageResource(R.drawable.gc)
            makeLettersVisible(length, string7)
            answerString = string7
        }
        if(stage ==8){
            length = string8.length
            mainImage.setImageResource(R.drawable.hc)
            makeLettersVisible(length, string8)
            answerString = string8
        }
        if(stage ==9){
            length = string9.length
            mainImage.setImageResource(R.drawable.ic)
            makeLettersVisible(length, string9)
            answerString = string9
        }
        if(stage ==10){
            length = string10.length
            mainImage.setImageResource(R.drawable.jc)
            makeLettersVisible(length, string10)
            answerString = string10
        }
        if(stage ==11){
            length = string11.length
            mainImage.setImageResource(R.drawable.kc)
            makeLettersVisible(length, string11)
            answerString = string11
        }
        if(stage ==12){
            length = string12.length
            mainImage.setImageResource(R.drawable.lc)
            makeLettersVisible(length, string12)
            answerString = string12
        }
        if(stage ==13){
            length = string13.length
            mainImage.setImageResource(R.drawable.mc)
            makeLettersVisible(length, string13)
            answerString = string13
        }
        if(stage ==14){
            length = string14.length
            mainImage.setImageResource(R.drawable.nc)
            makeLettersVisible(length, string14)
            answerString = string14
        }
        if(stage ==15){
            length = string15.length
            mainImage.setImageResource(R.drawable.oc)
            makeLettersVisible(length, string15)
            answerString = string15
        }
        if(stage ==16){
            length = string16.length
            mainImage.setImageResource(R.drawable.pc)
            makeLettersVisible(length, string16)
            answerString = string16
        }
        if(stage ==17){
            length = string17.length
            mainImage.setImageResource(R.drawable.qc)
            makeLettersVisible(length, string17)
            answerString = string17
        }
        if(stage ==18){
            length = string18.length
            mainImage.setImageResource(R.drawable.rc)
            makeLettersVisible(length, string18)
            answerString = string18
        }
        if(stage ==19){
            length = string19.length
            mainImage.setImageResource(R.drawable.sc)
            makeLettersVisible(length, string19)
            answerString = string19
        }
        if(stage ==20){
            length = string20.length
            mainImage.setImageResource(R.drawable.tc)
            makeLettersVisible(length, string20)
            answerString = string20
        }
        if(stage ==21){
            length = string21.length
            mainImage.setImageResource(R.drawable.uc)
            makeLettersVisible(length, string21)
            answerString = string21
        }
        if(stage ==22){
            length = string22.length
            mainImage.setImageResource(R.drawable.vc)
            makeLettersVisible(length, string22)
            answerString = string22
        }
        if(stage ==23){
            length = string23.length
            mainImage.setImageResource(R.drawable.wc)
            makeLettersVisible(length, string23)
            answerString = string23
        }
        if(stage ==24){
            length = string24.length
            mainImage.setImageResource(R.drawable.xc)
            makeLettersVisible(length, string24)
            answerString = string24
        }
        if(stage ==25){
            length = string25.length
            mainImage.setImageResource(R.drawable.yc)
            makeLettersVisible(length, string25)
            answerString = string25
        }
        if(stage ==26){
            length = string26.length
            mainImage.setImageResource(R.drawable.zc)
            makeLettersVisible(length, string26)
            answerString = string26
        }
            // Math.random() is in [0, 1), so scaling by length, adding 1 and truncating gives
            // 1..length. For BEAR, with length 4, each draw is 1..4, and the shift below makes it
            // 0..3.
            myRandom1 = (Math.random() * (length - 1 + 1) + 1).toInt()
            myRandom2 = (Math.random() * (length - 1 + 1) + 1).toInt()
        // Redraws until the two positions differ, so two separate boxes are blanked.
        while(myRandom2==myRandom1){
            myRandom2 = (Math.random() * (length - 1 + 1) + 1).toInt()
        }
        myRandom1 = myRandom1 - 1
        myRandom2 = myRandom2 - 1

        // Puts the earlier position first. For BEAR with positions 3 and 1 this gives s1 = E and
        // s2 = R, whichever draw came first.
        if (myRandom1 < myRandom2) {
            s1 = answerString.get(myRandom1).toString()
            s2 = answerString.get(myRandom2).toString()
        } else{
            s1 = answerString.get(myRandom2).toString()
            s2 = answerString.get(myRandom1).toString()
        }

        // Reads the shifted positions, so it has to follow the subtraction above. It binds
        // concerningEt1 to the box at the earlier position, matching s1.
        setEt()
        // Same 1..N formula with N = 4, picking a button inside each group. The loop below also
        // keeps the two indices from being equal.
        answerIndex1 = (Math.random() * (4 - 1 + 1) + 1).toInt()
        answerIndex2 = (Math.random() * (4 - 1 + 1) + 1).toInt()
        while (answerIndex1 == answerIndex2){
            answerIndex2 = (Math.random() * (4 - 1 + 1) + 1).toInt()
        }
        // Reads s1 and s2, so it must run after they are set.
        populateIndexes(answerIndex1, answerIndex2)

        // Tapping the first box reopens the whole puzzle. It marks the first box unsolved and
        // active, returns its letter to the button recorded in boxCheck1, then resets the second
        // box and returns any letter held there.
        concerningEt1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                emptyBox1 = -1
                userWon = false
                concerningEt1.setBackgroundResource(R.drawable.empty_et)
                mp.release()
                mp = MediaPlayer.create(this@SecondActivity, R.raw.removeletter)
                mp.start()
                // Each branch sets boxCheck1 to -1, and no later branch tests for -1, so at most
                // one branch runs.
                if(boxCheck1 ==1) {
                    letter1.setVisibility(View.VISIBLE)
                    letter1.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==2) {
                    letter2.setVisibility(View.VISIBLE)
                    letter2.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==3) {
                    letter3.setVisibility(View.VISIBLE)
                    letter3.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==4) {
                    letter4.setVisibility(View.VISIBLE)
                    letter4.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==5) {
                    letter5.setVisibility(View.VISIBLE)
                    letter5.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==6) {
                    letter6.setVisibility(View.VISIBLE)
                    letter6.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==7) {
                    letter7.setVisibility(View.VISIBLE)
                    letter7.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }
                if(boxCheck1 ==8) {
                    letter8.setVisibility(View.VISIBLE)
                    letter8.setText(concerningEt1.text.toString())
                    concerningEt1.setText(" ")
                    boxCheck1 = -1
                }


                // Both branches close the second box and give it the inactive look. Only the
                // second branch has a letter to put back.
                if(boxCheck2 ==-1){
                    emptyBox2 = -1
                    userWon = false
                    concerningEt2.setBackgroundResource(R.drawable.edittextbg)
                }
                else {
                    emptyBox2 = -1

                    userWon = false
                    concerningEt2.setBackgroundResource(R.drawable.edittextbg)
                    if(boxCheck2 ==1) {
                        letter1.setVisibility(View.VISIBLE)
                        letter1.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==2) {
                        letter2.setVisibility(View.VISIBLE)
                        letter2.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==3) {
                        letter3.setVisibility(View.VISIBLE)
                        letter3.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==4) {
                        letter4.setVisibility(View.VISIBLE)
                        letter4.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==5) {
                        letter5.setVisibility(View.VISIBLE)
                        letter5.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==6) {
                        letter6.setVisibility(View.VISIBLE)
                        letter6.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==7) {
                        letter7.setVisibility(View.VISIBLE)
                        letter7.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==8) {
                        letter8.setVisibility(View.VISIBLE)
                        letter8.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                }
            }
        })

        // Ignored, without any sound, until the first box is solved. After that a tap reopens only
        // the second box and returns its letter.
        concerningEt2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                if(emptyBox1 != -1) {
                    emptyBox2 = -1
                    userWon = false
                    concerningEt2.setBackgroundResource(R.drawable.empty_et)
                    mp.release()
                    mp = MediaPlayer.create(this@SecondActivity, R.raw.removeletter)
                    mp.start()
                    if(boxCheck2 ==1) {
                        letter1.setVisibility(View.VISIBLE)
                        letter1.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==2) {
                        letter2.setVisibility(View.VISIBLE)
                        letter2.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==3) {
                        letter3.setVisibility(View.VISIBLE)
                        letter3.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==4) {
                        letter4.setVisibility(View.VISIBLE)
                        letter4.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==5) {
                        letter5.setVisibility(View.VISIBLE)
                        letter5.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==6) {
                        letter6.setVisibility(View.VISIBLE)
                        letter6.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==7) {
                        letter7.setVisibility(View.VISIBLE)
                        letter7.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                    if(boxCheck2 ==8) {
                        letter8.setVisibility(View.VISIBLE)
                        letter8.setText(concerningEt2.text.toString())
                        concerningEt2.setText(" ")
                        boxCheck2 = -1
                    }
                }
            }
        })
    }

    /**
     * Binds concerningEt1 to the box at the smaller of myRandom1 and myRandom2 and concerningEt2
     * to the box at the larger one. For example, myRandom1 = 5 and myRandom2 = 2 take the first
     * branch, giving concerningEt1 = et3 and concerningEt2 = et6.
     */
    fun setEt() {
        // The two positions are never equal, so the else branch handles only myRandom1 <
        // myRandom2. Positions 0..8 map to et1..et9, which covers words of up to 9 letters.
        if(myRandom1>myRandom2){
            if(myRandom1==0 ) concerningEt2 = et1
            if(myRandom1==1) concerningEt2 = et2
            if(myRandom1==2) concerningEt2 = et3
            if(myRandom1==3) concerningEt2 = et4
            if(myRandom1==4) concerningEt2 = et5
            if(myRandom1==5) concerningEt2 = et6
            if(myRandom1==6) concerningEt2 = et7
            if(myRandom1==7) concerningEt2 = et8
            if(myRandom1==8) concerningEt2 = et9

            if(myRandom2 ==0) concerningEt1 = et1
            if(myRandom2 ==1) concerningEt1 = et2
            if(myRandom2 ==2) concerningEt1 = et3
            if(myRandom2 ==3) concerningEt1 = et4
            if(myRandom2 ==4) concerningEt1 = et5
            if(myRandom2 ==5) concerningEt1 = et6
            if(myRandom2 ==6) concerningEt1 = et7
            if(myRandom2 ==7) concerningEt1 = et8
            if(myRandom2 ==8) concerningEt1 = et9
        }
        else{
            if(myRandom1==0 ) concerningEt1 = et1
            if(myRandom1==1) concerningEt1 = et2
            if(myRandom1==2) concerningEt1 = et3
            if(myRandom1==3) concerningEt1 = et4
            if(myRandom1==4) concerningEt1 = et5
            if(myRandom1==5) concerningEt1 = et6
            if(myRandom1==6) concerningEt1 = et7
            if(myRandom1==7) concerningEt1 = et8
            if(myRandom1==8) concerningEt1 = et9

            if(myRandom2 ==0) concerningEt2 = et1
            if(myRandom2 ==1) concerningEt2 = et2
            if(myRandom2 ==2) concerningEt2 = et3
            if(myRandom2 ==3) concerningEt2 = et4
            if(myRandom2 ==4) concerningEt2 = et5
            if(myRandom2 ==5) concerningEt2 = et6
            if(myRandom2 ==6) concerningEt2 = et7
            if(myRandom2 ==7) concerningEt2 = et8
            if(myRandom2 ==8) concerningEt2 = et9
            
        }

    }

    /**
     * index1 places s1 among letter1..letter4 and index2 places s2 among letter5..letter8. The
     * other three buttons in each group get letters from alphabet.
     */
    fun populateIndexes(index1: Int, index2: Int) {

        // Gives 1..26, shifted to 0..25 below, which are valid indices into alphabet.
        r1 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        r2 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        r3 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        while(r2==r1){
        r2 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        }
        while(r3==r2 || r3== r1){
        r3 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        }
        r4 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        r5 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        r6 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        while(r5==r4){
            r5 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        }
        while(r6==r5 || r6== r4){
            r6 = (Math.random() * (26 - 1 + 1) + 1).toInt()
        }
        r1 = r1 - 1
        r2 = r2 - 1
        r3 = r3 - 1
        r4 = r4 - 1
        r5 = r5 - 1
        r6 = r6 - 1
        // For example, index1 = 3 puts s1 on letter3 and moves the decoys to letter2, letter1 and
        // letter4 in the order r1, r2, r3. Each case sets all four buttons of the group.
        if (index1 ==1){
            letter1.setText(s1)
            letter2.setText(alphabet[r1].toString())
            letter3.setText(alphabet[r2].toString())
            letter4.setText(alphabet[r3].toString())
        }
        if (index1 ==2){
            letter2.setText(s1)
            letter1.setText(alphabet[r1].toString())
            letter3.setText(alphabet[r2].toString())
            letter4.setText(alphabet[r3].toString())
        }
        if (index1 ==3){
            letter3.setText(s1)
            letter2.setText(alphabet[r1].toString())
            letter1.setText(alphabet[r2].toString())
            letter4.setText(alphabet[r3].toString())
        }
        if (index1 ==4){
            letter4.setText(s1)
            letter2.setText(alphabet[r1].toString())
            letter3.setText(alphabet[r2].toString())
            letter1.setText(alphabet[r3].toString())
        }
        // The second group follows the same pattern with s2 and the decoys r4, r5, r6 on
        // letter5..letter8.
        if (index2 ==1){
            letter5.setText(s2)
            letter6.setText(alphabet[r4].toString())
            letter7.setText(alphabet[r5].toString())
            letter8.setText(alphabet[r6].toString())
        }
        if (index2 ==2){
            letter6.setText(s2)
            letter5.setText(alphabet[r4].toString())
            letter7.setText(alphabet[r5].toString())
            letter8.setText(alphabet[r6].toString())
        }
        if (index2 ==3){
            letter7.setText(s2)
            letter6.setText(alphabet[r4].toString())
            letter5.setText(alphabet[r5].toString())
            letter8.setText(alphabet[r6].toString())
        }
        if (index2 ==4){
            letter8.setText(s2)
            letter6.setText(alphabet[r4].toString())
            letter7.setText(alphabet[r5].toString())
            letter5.setText(alphabet[r6].toString())
        }

    }

    /**
     * Makes et1 through et-length visible and writes the word's letters into them in order. Only
     * lengths 3..9 have a block, and any other length changes no box.
     */
    fun makeLettersVisible(length: Int, word: String) {
        if(length ==3){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())

        }
        if(length ==4){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et4.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())
            et4.setText(word.get(3).toString())
        }
        if(length ==5){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et4.setVisibility(VISIBLE)
            et5.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())
            et4.setText(word.get(3).toString())
            et5.setText(word.get(4).toString())
        }
        if(length ==6){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et4.setVisibility(VISIBLE)
            et5.setVisibility(VISIBLE)
            et6.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())
            et4.setText(word.get(3).toString())
            et5.setText(word.get(4).toString())
            et6.setText(word.get(5).toString())
        }
        if(length ==7){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et4.setVisibility(VISIBLE)
            et5.setVisibility(VISIBLE)
            et6.setVisibility(VISIBLE)
            et7.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())
            et4.setText(word.get(3).toString())
            et5.setText(word.get(4).toString())
            et6.setText(word.get(5).toString())
            et7.setText(word.get(6).toString())
        }
        if(length ==8){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et4.setVisibility(VISIBLE)
            et5.setVisibility(VISIBLE)
            et6.setVisibility(VISIBLE)
            et7.setVisibility(VISIBLE)
            et8.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())
            et4.setText(word.get(3).toString())
            et5.setText(word.get(4).toString())
            et6.setText(word.get(5).toString())
            et7.setText(word.get(6).toString())
            et8.setText(word.get(7).toString())

        }
        if(length ==9){
            et1.setVisibility(VISIBLE)
            et2.setVisibility(VISIBLE)
            et3.setVisibility(VISIBLE)
            et4.setVisibility(VISIBLE)
            et5.setVisibility(VISIBLE)
            et6.setVisibility(VISIBLE)
            et7.setVisibility(VISIBLE)
            et8.setVisibility(VISIBLE)
            et9.setVisibility(VISIBLE)
            et1.setText(word.get(0).toString())
            et2.setText(word.get(1).toString())
            et3.setText(word.get(2).toString())
            et4.setText(word.get(3).toString())
            et5.setText(word.get(4).toString())
            et6.setText(word.get(5).toString())
            et7.setText(word.get(6).toString())
            et8.setText(word.get(7).toString())
            et9.setText(word.get(8).toString())
        }
    }

    /**
     * Puts the first box's letter back. It shows the button numbered by boxCheck1, copies the box
     * text onto it, blanks the box and sets boxCheck1 to -1. When boxCheck1 is already -1, nothing
     * changes. Letter taps call it before filling the first box.
     */
    fun returnInput1(){
        if(boxCheck1 ==1) {
            letter1.setVisibility(View.VISIBLE)
            letter1.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==2) {
            letter2.setVisibility(View.VISIBLE)
            letter2.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==3) {
            letter3.setVisibility(View.VISIBLE)
            letter3.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==4) {
            letter4.setVisibility(View.VISIBLE)
            letter4.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==5) {
            letter5.setVisibility(View.VISIBLE)
            letter5.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==6) {
            letter6.setVisibility(View.VISIBLE)
            letter6.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==7) {
            letter7.setVisibility(View.VISIBLE)
            letter7.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
        if(boxCheck1 ==8) {
            letter8.setVisibility(View.VISIBLE)
            letter8.setText(concerningEt1.text.toString())
            concerningEt1.setText(" ")
            boxCheck1 = -1
        }
    }

    /**
     * Counterpart of returnInput1 for the second box and boxCheck2, called by letter taps before
     * they fill the second box.
     */
    fun returnInput2(){
        if(boxCheck2 ==1) {
            letter1.setVisibility(View.VISIBLE)
            letter1.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==2) {
            letter2.setVisibility(View.VISIBLE)
            letter2.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==3) {
            letter3.setVisibility(View.VISIBLE)
            letter3.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==4) {
            letter4.setVisibility(View.VISIBLE)
            letter4.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==5) {
            letter5.setVisibility(View.VISIBLE)
            letter5.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==6) {
            letter6.setVisibility(View.VISIBLE)
            letter6.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==7) {
            letter7.setVisibility(View.VISIBLE)
            letter7.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
        if(boxCheck2 ==8) {
            letter8.setVisibility(View.VISIBLE)
            letter8.setText(concerningEt2.text.toString())
            concerningEt2.setText(" ")
            boxCheck2 = -1
        }
    }

    /**
     * Closes the stage the same way as the back button, but without playing the click sound.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    /** Releases the last player, which no later handler on this screen will release. */
    override fun onDestroy() {
        mp.release()
        super.onDestroy()
    }
}
