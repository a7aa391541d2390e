// Stand-in for the APF Answers log-reporting SDK (me.ele.wp.apfanswers): its log levels.
package me.ele.wp.apfanswers.core.log;

public enum APFAnswersLogLevel {
    Debug, Info, Warn, Error
}
