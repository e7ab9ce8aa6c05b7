/*
 * Shows a ForBackwardSelectSlidingView and logs each low–upper range the user selects.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.ForBackwardSelectSlidingView;

public class ForBackwardSelectSlidingActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_backward_select_sliding);
        ForBackwardSelectSlidingView seekBar = (ForBackwardSelectSlidingView)findViewById(R.id.seekBar);
        seekBar.setOnSelectListener(new ForBackwardSelectSlidingView.OnSelectListener() {
            @Override
            public void onSelect(int Low, int Uper) {
                // Logs the pair as "low-----upper"; for example, a selection of 2 and 8 logs
                // "2-----8".
                Log.e("asd", Low + "-----" + Uper);
            }
        });
    }
}
