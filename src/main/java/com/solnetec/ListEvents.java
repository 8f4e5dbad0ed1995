/*
 * Callback contract through which list rows report taps, status dialogs and removals to the
 * implementing owner. The int arguments index into the list, and RemoveFromRecyclerView's
 * DataListType identifies which list the row belongs to.
 */
package com.solnetec;

import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ManpowerModel;

public interface ListEvents {
    public void ShowDialogRunStatus(int statusSeq, int Position);

    public void ShowDialogMachineStatus(int statusSeq, int Position);
    public void RemoveJobStatus(int position);
    public void JobStatusOnClick(int index,int Position);
    public void ManpowerOnClick(ManpowerModel manpower);

    public void RemoveFromRecyclerView(DataListType dataListType,int position);
    public void ConsumingMaterialOnClick(ConsumingMaterialsModel material);
}
