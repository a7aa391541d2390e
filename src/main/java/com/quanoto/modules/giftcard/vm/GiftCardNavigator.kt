package com.quanoto.modules.giftcard.vm

import com.quanoto.modules.giftcard.GiftCardContract

/**
 * The gift-card page's ways out to other pages (GiftCardContract.IGiftCardView declares them),
 * the risk check's among them: the page's presenter is an IGiftCardMvpPresenter, bounded by
 * IRiskVerifyView.
 */
interface GiftCardNavigator : GiftCardContract.IRiskVerifyView
