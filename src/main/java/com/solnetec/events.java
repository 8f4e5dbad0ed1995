/*
 * Navigation callbacks a host activity implements so fragments can ask it to open the job list or
 * a job's detail, specification, manpower and consuming-material screens online or offline, toggle
 * toolbar and multi-select state, and change background service status.
 */
package com.solnetec;

public interface events {
    public void Show_JobList();
    public void Show_JobDetail(int JobID);
    public void Show_Offline_JobDetail(int JobID);
    public void Show_Offline_JobSpecifications(int JobID);
    public void Show_JobSpecifications(int JobID);
    public void Show_ManpowerFragment(ListEvents event);
    public void Show_OfflineManpowerFragment(ListEvents event);
    public void Show_ConsumingMaterialsFragment(ListEvents event);
    public void Show_OfflineConsumingMaterialsFragment(ListEvents event);
    public void Disable_Multi_Select();
    public void ShowToolbarButton();
    public void HideToolbarButton();
    /**
     * Job_is_Saved tells the host whether the job was saved before returning to the list.
     */
    public void GoToJobList(boolean Job_is_Saved);
    public void ChangeServiceBackgroundStatus(boolean status);
}
