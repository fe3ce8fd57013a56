/*
 * Static table indexed by EventConstans.ID ordinal and sized to the number of enum constants. The
 * five listed events get case numbers 1 to 5 and every other slot stays 0. A switch over an ID
 * reads its case number from here.
 */
package qrom.component.push.core;

import qrom.component.push.base.events.EventConstans;

// Maps push event ids to the case indexes used by switch statements.
final class PushEventSwitchMap
{
  static final int[] $SwitchMap$qrom$component$push$base$events$EventConstans$ID = new int[EventConstans.ID.values().length];

  static
  {
    // Each assignment is guarded on its own, so a constant missing at run time raises
    // NoSuchFieldError and leaves only its own slot at 0 rather than aborting the whole
    // initializer.
    try
    {
      $SwitchMap$qrom$component$push$base$events$EventConstans$ID[EventConstans.ID.EVENT_SYSNET_CONNECTED.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$qrom$component$push$base$events$EventConstans$ID[EventConstans.ID.EVENT_SCREEN_ON.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$qrom$component$push$base$events$EventConstans$ID[EventConstans.ID.EVENT_SEND_EXEC_RESULT.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$qrom$component$push$base$events$EventConstans$ID[EventConstans.ID.EVENT_UPDATE_GUID.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$qrom$component$push$base$events$EventConstans$ID[EventConstans.ID.EVENT_FORCE_RECONN.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
