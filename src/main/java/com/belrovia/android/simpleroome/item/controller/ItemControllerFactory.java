/*
 * Maps a device model code to a freshly built item controller. Codes without a case, such as 2, 4
 * and 10, get a DefaultController.
 */
package com.belrovia.android.simpleroome.item.controller;

/**
 * ItemController创建工厂
 */

public class ItemControllerFactory {
    /**
     * Every call returns a new instance and never null, so no two items share controller state.
     * Each case pairs one code with one controller class.
     */
    public static BaseItemController create(int deviceModel) {
        BaseItemController itemController;
        switch (deviceModel) {
            case 1:
                itemController = new GateWayItemController();
                break;
            case 0:
                // Code 0 is the lamp, whose controller sends type 0 in its screen extras.
                itemController = new BulbItemController();
                break;
            case 3:
                itemController = new NrfBulbItemController();
                break;
            case 13:
                itemController = new LampMgbItemController();
                break;
            case 6:
                itemController = new SwitchItemController();
                break;
            case 5:
                itemController = new SwitchBTItemController();
                break;
            case 8:
                itemController = new SwitchBTEItemController();
                break;
            case 11:
                itemController = new SwitchBTTMItemController();
                break;
            case 7:
                itemController = new HomiPlugItemController();
                break;
            case 9:
                itemController = new AlarmItemController();
                break;
            case 12:
                itemController = new SmartAlarmItemController();
                break;
            // Any unlisted or negative code lands here.
            default:
                itemController = new DefaultController();
                break;

        }
        return itemController;
    }

}
