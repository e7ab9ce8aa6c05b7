/*
 * Hosts a FameQAFragment, passing the "famebean" extra as its argument, and wires a plain title
 * bar whose back image closes the screen.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.fragment.FameQAFragment;

public class FameQAActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_has_title);
        FameBean mFamebean = (FameBean) getIntent().getSerializableExtra("famebean");

        // A restored instance keeps its fragment through the fragment manager, so a new one is
        // added only when there is no saved state.
        if (savedInstanceState == null){
            FameQAFragment fragment = new FameQAFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("famebean", mFamebean);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        // Runs on every creation, restored or not, because the title views belong to the layout
        // and not to the fragment.
        initTitleBar();
    }

    private void initTitleBar(){
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.message_board);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
