/*
 * Holds a bowler line as five strings: title, over, maiden, run and wicket. Each setter stores its
 * argument as given, null included, and each getter returns it. Nothing is parsed or checked here,
 * so "4.2" stays exactly that text.
 */
package com.belnebex.cricworld.model.header;

public class Bowler {

    private String title;
    private String over;
    private String maiden;
    private String run;
    private String wicket;

    public String getTitle() {
        return title;
    }

    public String getOver() {
        return over;
    }

    public String getMaiden() {
        return maiden;
    }

    public String getRun() {
        return run;
    }

    public String getWicket() {
        return wicket;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public void setWicket(String wicket) {
        this.wicket = wicket;
    }
}
