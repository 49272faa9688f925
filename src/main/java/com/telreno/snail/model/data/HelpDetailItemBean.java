/*
 * Carries the text, the display name and the reply time of one answer as strings fixed at
 * construction; the class only has getters, so an item never changes after it is built.
 */
package com.telreno.snail.model.data;

/**
 * One answer of a help question.
 */
public class HelpDetailItemBean {

    private String content;
    private String disName;
    private String reTime;

    public HelpDetailItemBean(String content, String disName, String reTime) {
        this.content = content;
        this.disName = disName;
        this.reTime = reTime;
    }

    public String getContent() {
        return content;
    }

    public String getDisName() {
        return disName;
    }

    public String getReTime() {
        return reTime;
    }
}
