/*
 * Screen for picking a vote style from a list built from the "count" and "voteStyleCount" extras.
 * It answers the caller through the "voteStyle" extra. Tapping a row returns its 1-based position
 * with RESULT_OK, the title back button returns 10 with RESULT_OK, and the hardware back key
 * returns 1 with RESULT_CANCELED. The last tapped position survives recreation under the
 * "position" state key.
 */
package com.syrarel.umooctea.vote.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooctea.vote.ui.adapter.VoteStyle_Item_Adapter;

/**
 * 修改投票样式
 */
public class VoteStyleActivity extends BaseActivity {
    /***
     * 投票样式
     */
    private int Position;
    private ListView voteStyle;
    private VoteStyle_Item_Adapter adapter;
    private ImageButton ibLeft;
    private TextView midTitle;
    private final int VOTE_STYLE = 0;
    private int count;//启动时传入的 "count"
    private int voteStyleCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_style);
        // getExtras() must not be null, so the screen must be started with extras; a missing key
        // reads as 0.
        count = getIntent().getExtras().getInt("count");
        voteStyleCount = getIntent().getExtras().getInt("voteStyleCount");
        initView();
        // The adapter is created here, so this call must come before setAdapter on the next line.
        intContrl();
        voteStyle.setAdapter(adapter);
        if (savedInstanceState != null) {
            Position = savedInstanceState.getInt("position");
        }
        voteStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                Position = position;
                // Rows are 0-based but the returned style is 1-based: tapping the third row gives
                // voteStyle 3.
                bundle.putInt("voteStyle", (Position + 1));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The row's check mark is set just before the screen closes.
                ImageView imageView = (ImageView) view.findViewById(R.id.vote_style_choose);
                imageView.setImageResource(R.drawable.cho);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The title back button still reports RESULT_OK, with 10 as the style value.
                bundle.putInt("voteStyle", 10);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Bundle bundle = new Bundle();
                bundle.putInt("voteStyle", 1);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Only the hardware back key cancels, and it still attaches style 1.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onCreate, not in onRestoreInstanceState.
        outState.putInt("position", Position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    private void intContrl() {
        adapter = new VoteStyle_Item_Adapter(VoteStyleActivity.this, count, voteStyleCount);


    }

    private void initView() {
        voteStyle = (ListView) findViewById(R.id.vote_ltview_style);
        midTitle = (TextView) findViewById(R.id.tv_midtext);
        midTitle.setText("投票类型");
        ibLeft = (ImageButton) findViewById(R.id.ib_leftview);
        ibLeft.setImageResource(R.drawable.public_title_backview);
    }
}
