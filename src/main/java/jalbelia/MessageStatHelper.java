/*
 * Reports one push-message statistic of the given type for this app through MessageStatSender, and
 * returns its result.
 */
package jalbelia;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import pushreport.MessageStatSender;

import java.util.ArrayList;
import java.util.List;

public class MessageStatHelper {
    public static boolean report(Context context, String statType, DataMessage dataMessage) {
        List<MessageStat> arrayList = new ArrayList<>();
        String packageName = context.getPackageName();
        // Without a message only the package and type are recorded; otherwise the message's type,
        // ids and extras are copied into the stat.
        arrayList.add(dataMessage == null ? new MessageStat(packageName, statType) : new MessageStat(dataMessage.getMessageType(), packageName, dataMessage.getGlobalId(), dataMessage.getTaskID(), statType, null, dataMessage.getStatisticsExtra(), dataMessage.getDataExtra()));
        return MessageStatSender.send(context, arrayList);
    }
}
