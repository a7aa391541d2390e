package com.quanoto.modules.main.model.csection;

import com.quanoto.modules.seeding.SeedingUserInfo;

import java.util.List;

/**
 * A question topic of the C-section "all" tab, as HomeCSectionTopicWidget shows it.
 */
public interface SectionQuestion {

    String getTitle();

    String getAnswerNumberText();

    List<String> getImageList();

    List<SeedingUserInfo> getSeedingUserList();
}
