/*
 * Logs each ActionRecord under a tag built from the app key: code 0 as an info line with the
 * message, any other code as an error line that also appends the record itself.
 */
package com.bytedance.ug.cloud;

public class LogListener implements ActionListener {

    private final String tag ;

    public LogListener(String appKey){
        this.tag = "[UGCloud " + appKey +"]";
    }

    @Override
    public void onResult(ActionRecord record) {

        if (record.code == 0) {
            Logger.info(tag ,record.action + ": success" +"  "  + record.message);
        } else {
            Logger.error(tag ,record.action + ": " + record.message + "  action = " + record);
        }

    }
}
