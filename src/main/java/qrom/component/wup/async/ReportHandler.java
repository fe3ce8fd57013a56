/*
 * A callback that receives an action, a result code and a message.
 */
package qrom.component.wup.async;

/**
 * Receives reports that a ReportTask delivers later on another thread.
 */
interface ReportHandler {
    void handleReport(String action, int code, String message);
}
