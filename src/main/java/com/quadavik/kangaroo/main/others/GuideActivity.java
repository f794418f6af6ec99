/*
 * Because the guide finishes right after starting MainActivity, pressing back on the main screen
 * does not return to it.
 */
package com.quadavik.kangaroo.main.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;

/**
 * First-run guide; its button opens the main screen and closes the guide.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Button btn_guide_start = $(R.id.btn_guide_start);
        btn_guide_start.setOnClickListener(this);
    }

    /**
     * Only btn_guide_start is registered with this listener, so every click comes from it and no
     * id check is needed.
     */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
