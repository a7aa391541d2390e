package com.quanoto.modules.giftcard.riskcontrol

/**
 * Marks the gift-card views that take part in the risk-control check (GiftCardContract.IRiskVerifyView).
 */
interface RiskControlDelegate
