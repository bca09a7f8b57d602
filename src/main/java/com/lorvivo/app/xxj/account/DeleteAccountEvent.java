/*
 * Marker event with no data; on receipt AccountActivity reruns its bills check and its statistics
 * load.
 */
package com.lorvivo.app.xxj.account;

public class DeleteAccountEvent {

  public static DeleteAccountEvent INSTANCE = new DeleteAccountEvent();
}
