/*
 * Guide screen that pages through five full-screen images with an indicator. Only the last page
 * shows a start button. Tapping it stores the current version code, clears the show_privacy flag,
 * switches to the welcome layout and opens WelcomeActivity. While show_privacy is still true,
 * which is its default, onCreate also shows a privacy dialog: cancel closes the screen, and
 * confirm only dismisses the dialog. The back and home keys are consumed here.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.dialog.PrivacyDialog;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class GuideActivity extends BaseFragmentActivity {
    
    private Context mActivity;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    SharedPreferences sharedPreferences;
    
    /**
     * Zero delay still posts the hand-off to the message queue, so it runs after the current event
     * rather than inside it.
     */
    private final int SPLASH_DISPLAY_LENGHT = 0; //延迟加载时间
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_guide);

        sharedPreferences = PrefUtils.getVersionPrefs(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // inflate must be set before setAdapter, since the adapter uses it to build tab and page
        // views.
        inflate = LayoutInflater.from(mActivity);
        indicatorViewPager.setAdapter(adapter);

        // Only startMain writes false here, so the dialog comes back on each launch until the
        // start button is pressed.
        boolean showPrivacy = sharedPreferences.getBoolean("show_privacy", true);
        if (showPrivacy) {
            PrivacyDialog dialog = new PrivacyDialog(mActivity);
            dialog.setOnCancelClickListener(new PrivacyDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    // Declining the privacy dialog closes the guide.
                    finish();
                }
            });
            dialog.setOnConfirmClickListener(new PrivacyDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    // Accepting only dismisses the dialog. The flag is saved only later, in
                    // startMain.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes these keys, so they never reach the default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startMain() {
        // Shows the welcome layout while the hand-off is pending.
        setContentView(R.layout.activity_welcome);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("version", Utils.getVersionCode(mActivity));
        editor.putBoolean("show_privacy", false);
        // commit writes synchronously, so the version and the cleared flag are stored before
        // WelcomeActivity starts.
        editor.commit();
        new Handler().postDelayed(() -> gotoHomeActivity(), SPLASH_DISPLAY_LENGHT);
    }

    private void gotoHomeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, WelcomeActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack.
        finish();
    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        // This array sets both the number of pages and their order.
        private int[] images = new int[] {
                R.mipmap.welcome1,
                R.mipmap.welcome2,
                R.mipmap.welcome3,
                R.mipmap.welcome4,
                R.mipmap.welcome5
        };
        
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }
        
        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate.inflate(R.layout.activity_guide_item, null);
                holder.button = (Button) convertView.findViewById(R.id.startBtn);
                holder.imageView = (ImageView) convertView.findViewById(R.id.guide_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Glide.with(mActivity).load(images[position]).into(holder.imageView);
            // Only the last page, position 4 of 5, shows the start button. Pages are recycled, so
            // other pages hide it explicitly.
            if (position == images.length - 1) {
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setOnClickListener(onClick); 
            } else {
                holder.button.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        class ViewHolder {
            Button button;
            ImageView imageView;
        }
    };

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against the listener being attached to any view other than the start button.
            if (v.getId() == R.id.startBtn){
                startMain();
            }
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for page tracking.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
