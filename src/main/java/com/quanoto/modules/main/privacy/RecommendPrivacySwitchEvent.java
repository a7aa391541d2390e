package com.quanoto.modules.main.privacy;

import java.io.Serializable;

/**
 * 隐私开关变化event
 */
public class RecommendPrivacySwitchEvent implements Serializable {
}
