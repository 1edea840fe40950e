/*
 * Holds one intro page's title, description and drawable resource id, with plain getters and
 * setters; the fields are public, so they can also be read or changed directly.
 */
package com.callabex.introscreen;

public class ScreenItem {

    public String Title,Description;
    /**
     * Drawable resource id that IntroViewPagerAdapter sets as the page image's background.
     */
    public int ScreenImg;

    public ScreenItem(String title,  String description, int screenImg) {
        Title = title;
        Description = description;
        ScreenImg = screenImg;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setScreenImg(int screenImg) {
        ScreenImg = screenImg;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getScreenImg() {
        return ScreenImg;
    }
}
