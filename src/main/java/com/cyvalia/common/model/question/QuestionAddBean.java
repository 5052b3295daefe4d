/*
 * Holds the reference id and text for a new question, set once in the constructor; no getters
 * exist, so only toString reads them here.
 */
package com.cyvalia.common.model.question;

public class QuestionAddBean
{
    private String refer_id;
    private String content;

    public QuestionAddBean(String refer_id, String content)
    {
        this.refer_id = refer_id;
        this.content = content;

    }

    @Override
    public String toString()
    {
        return "AuestionAddBean{" +
                "refer_id='" + refer_id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
