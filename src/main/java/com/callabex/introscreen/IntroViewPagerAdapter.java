/*
 * Supplies ViewPager pages from a list of ScreenItem, inflating layout_screen for each page and
 * setting only its image as the background. instantiateItem adds each page view to the container
 * and returns that same view as the page key. isViewFromObject matches keys by identity, and
 * destroyItem removes the view again.
 */
package com.callabex.introscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.callabex.R;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter {

    public Context mContext;
    public List<ScreenItem> mListScreen;

    public IntroViewPagerAdapter(Context mContext, List<ScreenItem> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }



    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent so the view can be added to the container explicitly just
        // below.
        View layoutScreen = inflater.inflate(R.layout.layout_screen,null);

        AppCompatImageView imgIntroimg = layoutScreen.findViewById(R.id.intro_img);
        imgIntroimg.setBackgroundResource(mListScreen.get(position).getScreenImg());

        container.addView(layoutScreen);

        return layoutScreen;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so positions passed to instantiateItem are valid
        // indexes into mListScreen.
        return mListScreen.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }
}
