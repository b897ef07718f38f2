/*
 * Carries one page of Message objects with the paging values that describe it. The full
 * constructor stores all four values as given, and no check ties the list's size to limit or
 * totalResults.
 */
package com.ms.mygaragesale.model.response;

import com.ms.mygaragesale.model.Message;

import java.util.ArrayList;

public class MessagesResponse extends Response {

    private int totalResults;
    private int limit;
    private int offset;
    /**
     * May hold fewer entries than limit; the code does not enforce any relation between them.
     */
    private ArrayList<Message> messages;

    /**
     * Leaves the counts at 0 and the list null until setters fill them.
     */
    public MessagesResponse() {
    }

    public MessagesResponse(int totalResults, int limit, int offset, ArrayList<Message> messages) {
        this.totalResults = totalResults;
        this.limit = limit;
        this.offset = offset;
        this.messages = messages;
    }

    public int getLimit() {
        return limit;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
