/*
 * Declares, stage by stage, which named startup tasks each DAGTaskChain receives and how they are
 * paired, using names that are all keys of LauncherProvider's taskMap. createInitialTask adds a
 * standalone entry, and createTaskPair links a first name to a second. The main launch stage
 * builds the largest graph. The push, sub and isolated process launches share the smaller
 * addBaseTasks tree, and several stages are left empty.
 */
package com.quanoto.app.launcher.config.impl;

import com.taobao.android.job.core.DAGTaskChain;

import app.launchgraph.LaunchGraphConfig;

/**
 * 启动图纸的初始化
 */
public final class LauncherTaskGraph implements LaunchGraphConfig<String> {
    @Override
    public void configMainForeground(DAGTaskChain<String> chain) {
        // The whole foreground graph is this one pair; configMainBackground mirrors it with the
        // Background pair.
        chain.createTaskPair("InitTinkerOnForeground", "InitMainOnForeground");
    }

    @Override
    public void configPushProcessLaunch(DAGTaskChain<String> chain) {
        // Push processes get the full base tree plus one task hung under InitBaseWebView, the
        // deepest base node, reached by the chain RequestManager, Tinker, Database, WebView.
        addBaseTasks(chain);
        chain.createTaskPair("InitBaseWebView", "InitPushPushService");
    }

    /**
     * Shared by the push, sub and isolated process launch stages. InitBaseRequestManager is the
     * only initial task and every other name hangs from it, e.g. RequestManager to Tinker to
     * TrackManager3_1 to TrackManager3_2. configMainLaunch repeats these pairs itself rather than
     * calling this method, so edits here do not reach the main process.
     */
    public final void addBaseTasks(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitBaseRequestManager");
        chain.createTaskPair("InitBaseRequestManager", "InitBaseTinker");
        chain.createTaskPair("InitBaseRequestManager", "InitBaseCrashReporter");
        chain.createTaskPair("InitBaseTinker", "InitBaseTrackManager3_1");
        chain.createTaskPair("InitBaseTinker", "InitBaseAliAPM");
        chain.createTaskPair("InitBaseTinker", "InitBaseDatabase");
        chain.createTaskPair("InitBaseTrackManager3_1", "InitBaseTrackManager3_2");
        chain.createTaskPair("InitBaseDatabase", "InitBaseLoadingTrack");
        chain.createTaskPair("InitBaseDatabase", "InitBaseWebView");
    }

    @Override
    public void configMainBackground(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitTinkerOnBackground", "InitMainOnBackground");
    }

    /**
     * Sub and isolated process launches get exactly the base tree, with nothing added.
     */
    @Override
    public void configSubProcessLaunch(DAGTaskChain<String> chain) {
        addBaseTasks(chain);
    }

    @Override
    public void configIsolatedProcessLaunch(DAGTaskChain<String> chain) {
        addBaseTasks(chain);
    }

    /**
     * A single initial task with no pairs.
     */
    @Override
    public void configBeforeRequest(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitRequestBefore");
    }

    @Override
    public void configPrivacyStage(DAGTaskChain<String> chain) {
        // Two initial tasks with no pair between them, so neither is linked to the other.
        chain.createInitialTask("InitMobileSpaceReport");
        chain.createInitialTask("InitMainPrivacyUpdate");
    }

    @Override
    public void configMainIdle(DAGTaskChain<String> chain) {
        // InitMainWindVane is passed to startWith and then paired with five tasks. The four
        // createInitialTask names below are not paired with it or with one another.
        chain.startWith("InitMainWindVane");
        chain.createTaskPair("InitMainWindVane", "InitMainFlutter");
        chain.createTaskPair("InitMainWindVane", "InitMainWebViewPool_l");
        chain.createTaskPair("InitMainWindVane", "InitMainPatronsTask");
        chain.createTaskPair("InitMainWindVane", "InitMainKLPHA");
        chain.createTaskPair("InitMainWindVane", "InitPreloadIdle");
        chain.createInitialTask("InitMemoryPushService");
        chain.createInitialTask("InitMainBroughtFix");
        chain.createInitialTask("InitDetailCategorySwitcher");
        chain.createInitialTask("InitMainSilentLogin");
    }

    /**
     * This override and the next four add nothing, so those stages receive no tasks from this
     * class.
     */
    @Override
    public void configPushProcessIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void configSubProcessIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void configIsolatedProcessIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void configSubProcessForeground(DAGTaskChain<String> chain) {

    }

    @Override
    public void configSubProcessBackground(DAGTaskChain<String> chain) {

    }

    @Override
    public void configAttachBaseContext(DAGTaskChain<String> chain) {
        // Only the launch-trace task is added for the attachBaseContext stage.
        chain.startWith("InitLaunchTrace");
    }

    @Override
    public void configMainDelayed(DAGTaskChain<String> chain) {
        // Three initial tasks; InitMainAccsBind is also paired with InitMainTLog2_2, and
        // InitStatisticsSubmit is passed to endWith without being paired with any of them.
        chain.createInitialTask("InitMainAccsBind");
        chain.createInitialTask("InitMainHttpDns2_2");
        chain.createInitialTask("InitMainSoLoader");
        chain.createTaskPair("InitMainAccsBind", "InitMainTLog2_2");
        chain.endWith("InitStatisticsSubmit");
    }

    @Override
    public void configMainLateIdle(DAGTaskChain<String> chain) {
        // Three unpaired initial tasks.
        chain.createInitialTask("InitMainDAI");
        chain.createInitialTask("InitRecommendPrivacyManager");
        chain.createInitialTask("InitWebViewStackControlManager");
    }

    @Override
    public void configMainLaunch(DAGTaskChain<String> chain) {
        // Eight initial tasks. InitBaseRequestManager roots the main tree, InitMainSecurityGuard
        // roots a small one holding SecComponent and Account, and the six pre-warm and OneLink
        // names stand alone. InitBaseTinker is the first name in 24 pairs, and the longest chain
        // is RequestManager, Tinker, Mtop, Network, TimestampAdjustor.
        chain.createInitialTask("InitBaseRequestManager");
        chain.createInitialTask("InitPreWarmDeviceScore");
        chain.createInitialTask("InitPreWarmFlutterPages");
        chain.createInitialTask("InitPreWarmAccount");
        chain.createInitialTask("InitPreWarmCookie");
        chain.createInitialTask("InitMainSecurityGuard");
        chain.createInitialTask("InitPreWarmFrescoConfig");
        // ONE LINK 启动
        chain.createInitialTask("InitMainOneLink");
        chain.createTaskPair("InitBaseRequestManager", "InitBaseTinker");
        chain.createTaskPair("InitBaseRequestManager", "InitBaseCrashReporter");
        chain.createTaskPair("InitBaseRequestManager", "InitCartPreLoadAct");
        chain.createTaskPair("InitBaseRequestManager", "InitMainNetWorkMonitor");
        chain.createTaskPair("InitBaseTinker", "InitBaseTrackManager3_1");
        chain.createTaskPair("InitBaseTinker", "InitMainRegisterListener");
        chain.createTaskPair("InitBaseTinker", "InitMainAppShareChannel");
        chain.createTaskPair("InitBaseTinker", "InitMainAlivfs");
        chain.createTaskPair("InitBaseTinker", "InitMainCodeTrack");
        chain.createTaskPair("InitBaseTinker", "InitMainStrictMode");
        chain.createTaskPair("InitBaseTinker", "InitMainFresco");
        chain.createTaskPair("InitBaseTinker", "InitMainLottie");
        // WarmHomeCacheAct and HomeData hang under InitMainFresco, one level below Tinker, not
        // directly under Tinker.
        chain.createTaskPair("InitMainFresco", "InitWarmHomeCacheAct");
        chain.createTaskPair("InitMainFresco", "InitHomeData");

        chain.createTaskPair("InitBaseTinker", "InitMainAccsInit");
        chain.createTaskPair("InitBaseTinker", "InitMainRouter");
        chain.createTaskPair("InitBaseTinker", "InitMainDX");
        chain.createTaskPair("InitMainDX", "InitHomeDX");
        chain.createTaskPair("InitMainRouter", "InitPreloadNav");
        chain.createTaskPair("InitBaseTinker", "InitMainEvneLor");
        chain.createTaskPair("InitBaseTinker", "InitMainHttpDns2_1");
        chain.createTaskPair("InitBaseTinker", "InitMainKLUI");

        chain.createTaskPair("InitBaseTinker", "InitBaseAliAPM");
        chain.createTaskPair("InitBaseAliAPM", "InitMainOpenTracing");
        chain.createTaskPair("InitBaseAliAPM", "InitMainOlympic");
        chain.createTaskPair("InitBaseTinker", "InitMainTLog2_1");
        chain.createTaskPair("InitBaseTinker", "InitBaseDatabase");
        chain.createTaskPair("InitBaseTinker", "InitMainMtop");
        chain.createTaskPair("InitBaseTinker", "InitMainArup");
        chain.createTaskPair("InitBaseTinker", "InitMainKLWeb");
        chain.createTaskPair("InitBaseTinker", "InitMainServices");
        chain.createTaskPair("InitBaseTinker", "InitMainSubThreadServices");
        chain.createTaskPair("InitBaseTinker", "InitMainPrivacyDoubleList");
        chain.createTaskPair("InitBaseTinker", "InitMainWindvaneByScheme");
        chain.createTaskPair("InitMainWindvaneByScheme", "InitMainWebViewPool");
        // InitMainKLPHA is paired here under WindvaneByScheme and, in configMainIdle, under
        // WindVane.
        chain.createTaskPair("InitMainWindvaneByScheme", "InitMainKLPHA");

        chain.createTaskPair("InitBaseTrackManager3_1", "InitMainUTABTest");
        chain.createTaskPair("InitBaseTrackManager3_1", "InitBaseTrackManager3_2");
        // 启动依赖
        chain.createTaskPair("InitMainMtop", "InitMainNetwork");
        chain.createTaskPair("InitMainNetwork", "InitMainTimestampAdjustor");
        chain.createTaskPair("InitBaseDatabase", "InitBaseLoadingTrack");
        chain.createTaskPair("InitBaseDatabase", "InitBaseWebView");
        chain.createTaskPair("InitMainSecurityGuard", "InitMainSecComponent");
        chain.createTaskPair("InitMainSecurityGuard", "InitMainAccount");
        chain.createTaskPair("InitBaseAliAPM", "InitBaseAPMMonitor");
    }
}
