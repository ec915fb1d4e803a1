/*
 * Gives fragment screens a shared title bar and back handling. onCreateView inflates the
 * subclass's layout from getLayoutId() and then looks up the title bar views, so the helpers only
 * work after it has run. Title views missing from a layout stay null and the helpers skip them.
 * Back and finish() both hand control to the hosting activity's onBackPressed.
 */
package com.zenlanor.security.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.rd8505e3.l0c2f9e.R;

public abstract class BaseFragment extends Fragment {

    protected static final String action = "com.zenlanor.intent.action.LOAD_FRAGMENT";

    protected LinearLayout mLeftButton;
    
    protected Button mRightButton;
    
    protected View mTitle;
    
    protected TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected View mRoot;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params do not apply. mRoot must be
        // set before initTitleView, which reads it.
        mRoot = inflater.inflate(getLayoutId(), null);
        initTitleView();
        return mRoot;
    }

    /**
     * Returns null if called before onCreateView has set mRoot.
     */
    protected View findViewById(int resId) {
        if (mRoot != null) {
            return mRoot.findViewById(resId);
        } else {
            return null;
        }
    }

    /**
     * 初始化title部分
     */
    private void initTitleView() {
        // Each lookup yields null when the layout lacks that id. A cast throws ClassCastException
        // if the id belongs to a different view type.
        mTitle = mRoot.findViewById(R.id.rl_title);
        mLeftButton = (LinearLayout) mRoot.findViewById(R.id.ll_title_left);
        mRightButton = (Button) mRoot.findViewById(R.id.title_right_btn);
        mTitleTextView = (TextView) mRoot.findViewById(R.id.titleTextView);
    }

    /**
     * 显示title
     * 
     * @param text
     */
    protected void showTitle(String text) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
        }
    }

    /**
     * 显示返回按钮
     */
    protected void showBackButton() {
        if (mLeftButton != null) {
            // Only attaches the listener and leaves the control's visibility as the layout set it.
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same path as finish(): the activity decides what back means.
                    getActivity().onBackPressed();
                }
            });
        }
    }
    
    /**
     * 显示右边的按钮
     * 
     * @param rid 显示文字的id
     * @param listener 点击事件
     */
    protected void showRightButton(int rid, View.OnClickListener listener) {
        if (mRightButton != null) {
            // The right button appears only through this call.
            mRightButton.setText(rid);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(listener);
        }
    }

    /**
     * Returns the hosting activity itself rather than the application object, and null once the
     * fragment is detached.
     */
    public Context getApplicationContext() {
        return getActivity();
    }

    /**
     * false代表没有处理
     */
    public abstract boolean onBackPressed();

    /**
     * Does not call Activity.finish; it triggers the activity's back handling instead.
     */
    protected void finish() {
        getActivity().onBackPressed();
    }

    /**
     * 检查fragment所在的Activity是否acitve
     * 
     * @return true代表是active
     */
    protected boolean checkActivityIsLive() {
        // False both when the fragment is detached (no activity) and when its activity is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

}
