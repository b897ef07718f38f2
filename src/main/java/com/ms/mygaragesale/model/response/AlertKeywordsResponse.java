/*
 * Server answer holding a keyword list whose entries compare by name only, as AlertKeyword.equals
 * does.
 */
package com.ms.mygaragesale.model.response;

import com.ms.mygaragesale.model.AlertKeyword;

import java.util.ArrayList;

public class AlertKeywordsResponse extends Response {

    private ArrayList<AlertKeyword> alertKeywords;

    public ArrayList<AlertKeyword> getAlertKeywords() {
        return alertKeywords;
    }
}
