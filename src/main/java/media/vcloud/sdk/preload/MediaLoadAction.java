/*
 * Pairs a preload task object with an integer action code and renders both as multi-line text.
 */
package media.vcloud.sdk.preload;

import com.bytedance.vcloud.preload.f;

public class MediaLoadAction {
    public f task=null;
    public int action=0;
    public MediaLoadAction(f task, int action) {
        this.task = task;
        this.action = action;
    }
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("\n MediaLoadAction: \n");
        // A null task is skipped rather than printed, so the output then holds only the header and
        // the action line. For example, action 3 with no task gives the header followed by
        // "mAction: 3".
        if(task!=null){
            sb.append("mTask: ");sb.append(task.toString());sb.append("\n");
        }
        sb.append("mAction: ");sb.append(action);sb.append("\n");
        return sb.toString();
    }
}
