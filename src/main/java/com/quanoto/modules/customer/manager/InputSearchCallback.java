/*
 * Parses a question search reply into a list of Question through CustomerManager.parseQuestions;
 * an empty body gives null, not an empty list.
 */
package com.quanoto.modules.customer.manager;

import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.net.JsonResponseParser;

import java.util.List;

/**
 * Reads the questions that a search finds.
 */
public class InputSearchCallback extends JsonResponseParser<List<Question>> {
    private final CustomerManager manager;

    public InputSearchCallback(CustomerManager manager) {
        this.manager = manager;
    }

    @Override
    public List<Question> onSimpleParse(String body) throws Exception {
        return manager.parseQuestions(body);
    }
}
