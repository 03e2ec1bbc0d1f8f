/*
 * Activity that only shows the block-screen layout, started through start.
 */
package com.ralvevex.app6941.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseActivity;

public class BlockScreenActivity extends BaseActivity {

    public static void start(Context context) {
        // The intent has no extras or flags; the layout is the screen's entire content.
        Intent intent = new Intent(context, BlockScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_screen);
    }
}
