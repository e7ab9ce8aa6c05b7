/*
 * Hosts CarRentalFragment under a hand-built title bar with a fixed title and a back image. It
 * extends AppCompatActivity directly, so none of BaseActivity's shared behaviour applies. The back
 * key first asks the fragment to dismiss an open popup and stays on screen if it did, while the
 * back image always closes the screen.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.CarRentalFragment;

public class CarRentalActivity  extends AppCompatActivity{
  private  TextView title_text;
    private ImageView back_img;
    /**
     * Set only on first creation; after recreation it stays null, so both back paths just finish
     * the screen.
     */
    private CarRentalFragment carRentalFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rental);
        title_text=(TextView) findViewById(R.id.title_text);

        back_img =(ImageView) findViewById(R.id.back_img);
        title_text.setText("聚伙租车");

        if(savedInstanceState==null){
            carRentalFragment = CarRentalFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content,carRentalFragment).commit();
        }
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(carRentalFragment!=null) {
                   // Either branch finishes the screen; when IsHavaPopDismiss returns true,
                   // dissmiss is called first.
                   if(carRentalFragment.IsHavaPopDismiss()){
                       carRentalFragment.dissmiss();
                       CarRentalActivity.this.finish();
                   }else{
                       CarRentalActivity.this.finish();
                   }
                }else{
                    CarRentalActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (carRentalFragment != null) {
                // Unlike the back image, a back key press that dismisses a popup keeps the screen
                // open, so a second press is needed to leave.
                if(carRentalFragment.IsHavaPopDismiss()){
                    carRentalFragment.dissmiss();
                }else{
                    this.finish();
                }
            } else {
                this.finish();
            }

            // Every back key press counts as handled here, so the default back behaviour never
            // runs.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
