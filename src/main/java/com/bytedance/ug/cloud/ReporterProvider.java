/*
 * Lazily builds one process-wide ReportSink using double-checked locking; the volatile field makes
 * a fully built instance visible to other threads. createReporter tries AppLogReporter first and
 * moves on to later candidates, ending with NoopReporter, only when building one throws.
 */
package com.bytedance.ug.cloud;

class ReporterProvider {


    private static volatile ReportSink instance ;


    static ReportSink getInstance(){
        if (null == instance) {
            synchronized (ReporterProvider.class) {
                if (null == instance) {
                    instance = createReporter();
                }
            }
        }

        return instance;
    }


    private static ReportSink createReporter() {
        // Catching Throwable also covers Errors such as NoClassDefFoundError, not just exceptions.
        try {
            return new AppLogReporter();
        } catch (Throwable ignore) {
            //no AppLog , skip
        }

        try {
            Class.forName("");
            return new FallbackReporter();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            //no provider , do nothing
        }


        return new NoopReporter();
    }
}
