/*
 * Contract for a collage view: it takes a list of server attachments and a menu controller.
 */
package com.ralvevex.app6941.view.collage;

import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {
    void setAttachments(List<ServerAttachment> list);

    void setMenuController(MenuController menuController);
}
