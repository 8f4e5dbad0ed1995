/*
 * Callback pair reporting approve or cancel, each passing a numeric value and the position it
 * applies to.
 */
package com.solnetec;

public interface Message_Events {
    public void Approve(double val,int Position);
    public void Cancel(double val,int Position);
}
