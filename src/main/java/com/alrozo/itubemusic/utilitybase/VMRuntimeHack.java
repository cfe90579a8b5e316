package com.alrozo.itubemusic.utilitybase;

/**
 * Reaches the VM runtime (dalvik.system.VMRuntime) by reflection. Each call does nothing where
 * the runtime or the method is not there.
 */
public class VMRuntimeHack {
    private static VMRuntimeHack instance = null;
    private Object runtime = null;

    private VMRuntimeHack() {
        try {
            runtime = Class.forName("dalvik.system.VMRuntime").getMethod("getRuntime").invoke(null);
        } catch (Throwable e) {
            runtime = null;
        }
    }

    public static VMRuntimeHack getRuntime() {
        if (instance == null)
            instance = new VMRuntimeHack();
        return instance;
    }

    public void gcSoftReferences() {
        invoke("gcSoftReferences", null, null);
    }

    public void runFinalizationSync() {
        invoke("runFinalizationSync", null, null);
    }

    public void setMinimumHeapSize(long size) {
        invoke("setMinimumHeapSize", long.class, size);
    }

    private void invoke(String name, Class<?> type, Object arg) {
        if (runtime == null)
            return;
        try {
            if (type == null) {
                runtime.getClass().getMethod(name).invoke(runtime);
            } else {
                runtime.getClass().getMethod(name, type).invoke(runtime, arg);
            }
        } catch (Throwable e) {
            // not on this VM: nothing to do
        }
    }
}
