package stubs;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the device's print spooler under Robolectric, which has no print service:
 * each job sent to print is kept, created and with its name and attributes, and listed by
 * getPrintJobs. Nothing is printed.
 */
@Implements(PrintManager.class)
public class PrintManagerShadow {
    @RealObject
    private PrintManager printManager;
    private final Map<PrintJobId, PrintJobInfo> jobs = new LinkedHashMap<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        // The adapter is ignored, unlike the system, which has it lay out and write the document.
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(printJobName);
        info.setAttributes(attributes);
        info.setState(PrintJobInfo.STATE_CREATED);
        jobs.put(info.getId(), info);
        return job(info);
    }

    @Implementation
    protected PrintJobInfo getPrintJobInfo(PrintJobId printJobId) {
        return jobs.get(printJobId);
    }

    @Implementation
    protected List<PrintJob> getPrintJobs() {
        List<PrintJob> printJobs = new ArrayList<>();
        for (PrintJobInfo info : jobs.values()) {
            printJobs.add(job(info));
        }
        return printJobs;
    }

    /** A job's handle, made afresh from its info as the print manager makes it. */
    private PrintJob job(PrintJobInfo info) {
        return ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, printManager));
    }
}
