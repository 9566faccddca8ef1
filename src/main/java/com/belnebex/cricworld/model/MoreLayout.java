/*
 * Groups a partnership title and data string with a list of NewBatsmen. getNewBetsmen returns the
 * very list passed to setNewBatsmen, not a copy, so a change made through either reference shows
 * in both.
 */
package com.belnebex.cricworld.model;

import com.belnebex.cricworld.model.commentary.NewBatsmen;

import java.util.ArrayList;

public class MoreLayout {

    private String partnerShipTitle;
    private String partnerShipData;
    private ArrayList<NewBatsmen> newBatsmen;

    public String getPartnerShipTitle() {
        return partnerShipTitle;
    }

    public String getPartnerShipData() {
        return partnerShipData;
    }

    public ArrayList<NewBatsmen> getNewBetsmen() {
        return newBatsmen;
    }

    public void setPartnerShipTitle(String partnerShipTitle) {
        this.partnerShipTitle = partnerShipTitle;
    }

    public void setPartnerShipData(String partnerShipData) {
        this.partnerShipData = partnerShipData;
    }

    public void setNewBatsmen(ArrayList<NewBatsmen> newBatsmen) {
        this.newBatsmen = newBatsmen;
    }
}
