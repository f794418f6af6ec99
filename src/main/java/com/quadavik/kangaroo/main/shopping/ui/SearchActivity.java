/*
 * Search entry screen: the keyboard's search action and the go text both call search. search trims
 * the input, then either shows a toast and shakes an empty field, or opens PortItemsListActivity
 * with the word in the "search" extra.
 */
package com.quadavik.kangaroo.main.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.quadavik.kangaroo.view.ClearEditText;

/**
 * 作用：输入关键词，打开商品列表页的搜索结果
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText et_search_word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ImageView iv_search_back = $(R.id.iv_search_back);
        iv_search_back.setOnClickListener(this);
        TextView tv_search_go = $(R.id.tv_search_go);
        tv_search_go.setOnClickListener(this);
        et_search_word = $(R.id.et_search_word);
        et_search_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions lets
                // the field handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_search_go:
                search();
                break;
        }
    }

    private void search() {
        // Because the input is trimmed first, text made only of spaces counts as empty and fails
        // the check.
        String word = et_search_word.getText().toString().trim();
        if (StringUtils.isEmpty(word)) {
            ToastUtils.showShortToast("请输入要搜索的商品");
            CommonUtils.setShakeAnimation(et_search_word);
            return;
        }
        // This screen is not finished, so each search opens another results screen above it and
        // back returns to the entered word.
        Intent intent = new Intent(this, PortItemsListActivity.class);
        intent.putExtra("search", word);
        startActivity(intent);
    }
}
