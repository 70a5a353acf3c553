/*
 * Stand-in for the console's welcome page's tutorial link: a titled icon that opens an address.
 */
package com.ibm.usmi.console.welcome;

public class WelcomeTutorialComponent {

    /** Launch type: the component opens its address. */
    public static final int LAUNCH_TYPE_URL = 1;

    private String componentTitle;

    private boolean displayed;

    private String componentIcon;

    private String hoverIcon;

    private String hoverText;

    private int launchType;

    private String url;

    public void setComponentTitle(String componentTitle) {
        this.componentTitle = componentTitle;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public void setComponentIcon(String componentIcon) {
        this.componentIcon = componentIcon;
    }

    public void setHoverIcon(String hoverIcon) {
        this.hoverIcon = hoverIcon;
    }

    public void setHoverText(String hoverText) {
        this.hoverText = hoverText;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public void setURL(String url) {
        this.url = url;
    }

}
