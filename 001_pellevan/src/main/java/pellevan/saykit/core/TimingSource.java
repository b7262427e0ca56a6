/*
 * Pairs a current-duration source with a time differ; ElapsedTimer reads its start from the first
 * and measures with the second.
 */
package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface TimingSource {
    CurrentDuration getCurrentDuration();
    
    TimeDiffer getTimeDiffer();
}
