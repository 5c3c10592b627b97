/*
 * Shows a score, passed as the "score" intent extra, as three digit images: hundreds, tens and
 * units. Each digit is picked by integer division and remainder, then mapped to a drawable by
 * getRes. The home button just finishes the screen.
 */
package com.galvevik.socialdance.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.base.BaseActivity;

public class ActivityScore extends BaseActivity implements View.OnClickListener {

    public int score = 0;
    public ImageView ivScore1, ivScore2, ivScore3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_score);

        // Defaults to 0 when the extra is absent, which shows as three zero images.
        score = getIntent().getIntExtra("score", 0);

        findViewById(R.id.ivHome).setOnClickListener(this);
        ivScore1 = findViewById(R.id.ivScore1);
        ivScore2 = findViewById(R.id.ivScore2);
        ivScore3 = findViewById(R.id.ivScore3);

        // Example: 385 gives 3, 8 and 5. A score of 1000 or more gives a hundreds value above 9,
        // which getRes shows as zero. Negative scores give negative digits, which are also shown
        // as zero.
        int score1 = score / 100; // 백의 자리
        int score2 = (score % 100) / 10; // 십의 자리
        int score3 = score % 10; // 일의 자리
        ivScore1.setImageResource(getRes(score1));
        ivScore2.setImageResource(getRes(score2));
        ivScore3.setImageResource(getRes(score3));
    }

    /**
     * Maps one digit to its image. Any value outside 1 to 9 falls to the default branch and
     * returns the zero image.
     */
    public static int getRes(int row) {
        int resId;
        switch (row) {
            case 1:
                resId = R.drawable.one; break;
            case 2:
                resId = R.drawable.two; break;
            case 3:
                resId = R.drawable.three; break;
            case 4:
                resId = R.drawable.four; break;
            case 5:
                resId = R.drawable.five; break;
            case 6:
                resId = R.drawable.six; break;
            case 7:
                resId = R.drawable.seven; break;
            case 8:
                resId = R.drawable.eight; break;
            case 9:
                resId = R.drawable.nine; break;
            case 0:
            default:
                resId = R.drawable.zero;
        }
        return resId;
    }

    @Override
    public final void onUpdateUI(int resultCode, int type, String data_code, String data_json_string) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHome:
                finish();
                break;
        }
    }
}
