/*
 * Carries one public string naming the tab change.
 */
package com.teldavio.xnsapp.bean.bus;

public class TabChangeEvent {
    
    public String changeTab;

    /**
     * Leaves changeTab null until the caller sets it through setChangeTab or the public field.
     */
    public TabChangeEvent(){
        
    }
    public TabChangeEvent(String changeTab){
        this.changeTab = changeTab;
    }

    public String getChangeTab() {
        return changeTab;
    }

    public void setChangeTab(String changeTab) {
        this.changeTab = changeTab;
    }
}
