/*
 * Holds a batsman line of five strings: title, run, ball, fours and sixes. There are setters only,
 * and each one stores its argument unchanged, null included.
 */
package com.belnebex.cricworld.model.header;

public class Batsman {

    private String title;
    private String run;
    private String ball;
    private String fours;
    private String sixes;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }
}
