package com.seltedor.mi10launcher;

public interface OverlayPanel {
    public void onOpen();

    public void onScroll(int i);

    public void onClose();

    public void onReset();
}
