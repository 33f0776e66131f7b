/*
 * Builds FavoriteItem instances field by field and tracks which of twenty fields are set in
 * bitFlags, one bit per field. mergeFrom(FavoriteItem) copies the fields another item reports as
 * present and raises their bits. buildPartial() copies every value plus the bit mask into a new
 * FavoriteItem, and buildChecked() adds a check on that result. Cloning and the many overridden
 * entry points route through these helpers, and stream input is parsed into a FavoriteItem first
 * and then merged.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.ec;
import com.google.b.ee;
import com.google.b.ei;
import com.google.b.ev;
import com.google.b.fg;
import com.google.b.fh;
import com.google.b.fi;
import com.google.b.fj;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;

public final class FavoriteItemBuilder
        extends ec
        implements FavoriteItemOrBuilder {

    /**
     * One bit per field in declaration order: 1 itemId, 2 itemType, 4 title, 8 container, doubling
     * up to 524288 for rank; i() reads bits 1 and 2, and buildPartial() copies the mask into the
     * result.
     */
    private int bitFlags;

    private long itemId;
    private int itemType;
    /**
     * title and the other Object-typed string fields are taken as-is from the source item's field
     * in mergeFrom and handed unchanged to the result in buildPartial, so they keep whatever type
     * that field held.
     */
    private Object title = "";
    private int container;

    private int screen;
    private int cellX;
    private int cellY;
    private int spanX;
    private int spanY;

    private int displayMode;
    private int appWidgetId;
    private Object appWidgetProvider = "";
    private Object intent = "";

    private Object uri = "";
    private int iconType;
    private Object iconPackage = "";
    private Object iconResource = "";

    private ByteString icon = ByteString.EMPTY;
    /**
     * Starts at TARGET_NONE and is replaced in mergeFrom only by a non-null value.
     */
    private ShareTarget targetType = ShareTarget.TARGET_NONE;
    private int rank;

    @Override
    protected final ei
    g_() {
        return LauncherProtos.internal_static_FavoriteItem_fieldAccessorTable
                .a(FavoriteItem.class, FavoriteItemBuilder.class);
    }

    // ==============================
    // 构造
    // ==============================

    FavoriteItemBuilder() {
        // 仅读取静态开关，不做其他处理
        boolean alwaysUseFieldBuilders =
                FavoriteItem.g;
    }

    private FavoriteItemBuilder(ee parent) {
        super(parent);
        boolean alwaysUseFieldBuilders =
                FavoriteItem.g;
    }

    FavoriteItemBuilder(ee parent, byte unused) {
        this(parent);
    }

    static FavoriteItemBuilder create() {
        return new FavoriteItemBuilder();
    }

    // ==============================
    // 克隆 / 合并
    // ==============================

    public final FavoriteItemBuilder mergeFrom(FavoriteItem other) {

        // Merging the default instance returns at once and leaves fields and bits unchanged.
        if (other == FavoriteItem.getDefaultInstance())
            return this;

        // For each field the source reports as present, the value is copied and its bit set;
        // fields it lacks keep this builder's current values and bits. E.g. starting from bitFlags
        // 0 and merging an item that has only id and rank gives bitFlags 1 | 524288 = 524289.
        if (other.hasId()) {
            bitFlags |= 1;
            itemId = other.getId();
            q(); // 通知字段已变更
        }
        if (other.hasItemType()) {
            bitFlags |= 2;
            itemType = other.getItemType();
            q();
        }
        if (other.hasTitle()) {
            bitFlags |= 4;
            title = other.title;
            q();
        }
        if (other.hasContainer()) {
            bitFlags |= 8;
            container = other.getContainer();
            q();
        }

        if (other.hasScreen()) {
            bitFlags |= 16;
            screen = other.getScreen();
            q();
        }
        if (other.hasCellX()) {
            bitFlags |= 32;
            cellX = other.getCellX();
            q();
        }
        if (other.hasCellY()) {
            bitFlags |= 64;
            cellY = other.getCellY();
            q();
        }

        if (other.hasSpanX()) {
            bitFlags |= 128;
            spanX = other.getSpanX();
            q();
        }
        if (other.hasSpanY()) {
            bitFlags |= 256;
            spanY = other.getSpanY();
            q();
        }
        if (other.hasDisplayMode()) {
            bitFlags |= 512;
            displayMode = other.getDisplayMode();
            q();
        }

        if (other.hasAppWidgetId()) {
            bitFlags |= 1024;
            appWidgetId = other.getAppWidgetId();
            q();
        }

        if (other.hasAppWidgetProvider()) {
            bitFlags |= 2048;
            appWidgetProvider = other.appWidgetProvider;
            q();
        }

        if (other.hasIntent()) {
            bitFlags |= 4096;
            intent = other.intent;
            q();
        }

        if (other.hasUri()) {
            bitFlags |= 8192;
            uri = other.uri;
            q();
        }

        if (other.hasIconType()) {
            bitFlags |= 16384;
            iconType = other.getIconType();
            q();
        }

        if (other.hasIconPackage()) {
            bitFlags |= 32768;
            iconPackage = other.iconPackage;
            q();
        }

        if (other.hasIconResource()) {
            bitFlags |= 65536;
            iconResource = other.iconResource;
            q();
        }

        if (other.hasIcon()) {
            // icon and targetType are the only fields checked for null here; a null from the
            // getter throws NullPointerException before the bit or the field changes.
            ByteString icon = other.getIcon();
            if (icon == null)
                throw new NullPointerException();
            bitFlags |= 131072;
            this.icon = icon;
            q();
        }

        if (other.hasTargetType()) {
            ShareTarget targetType = other.getTargetType();
            if (targetType == null)
                throw new NullPointerException();
            bitFlags |= 262144;
            this.targetType = targetType;
            q();
        }

        if (other.hasRank()) {
            bitFlags |= 524288;
            rank = other.getRank();
            q();
        }

        c(other.b());

        return this;
    }

    // ==============================
    // 克隆 Builder
    // ==============================

    private FavoriteItemBuilder
    copyBuilder() {
        // The copy is a fresh builder fed through mergeFrom with this builder's values as captured
        // by buildPartial(), so clone(), d(), j() and e() each return a separate builder object.
        return new FavoriteItemBuilder()
                .mergeFrom(
                        buildPartial());
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final ec d() {
        return copyBuilder();
    }

    @Override
    public final com.google.b.d j() {
        return copyBuilder();
    }

    // ==============================
    // build
    // ==============================

    private FavoriteItem buildChecked() {

        // buildChecked backs h() and g(); f() goes straight to buildPartial() and skips the
        // result.i() test.
        FavoriteItem result = buildPartial();

        if (!result.i())
            throw c(result);

        return result;
    }

    @Override
    public final fi h() {
        return buildChecked();
    }

    @Override
    public final fg g() {
        return buildChecked();
    }

    @Override
    public final fg f() {
        return buildPartial();
    }

    private FavoriteItem buildPartial() {

        FavoriteItem result = new FavoriteItem(this);

        // Every value is copied unconditionally; only the presence mask is carried over bit by bit
        // from bitFlags into to. With bitFlags 3 (itemId and itemType set), to ends as 3, and all
        // other fields are still copied with their current values.
        int from = bitFlags;
        int to = 0;

        if ((from & 1) == 1) to |= 1;
        result.itemId = itemId;

        if ((from & 2) == 2) to |= 2;
        result.itemType = itemType;

        if ((from & 4) == 4) to |= 4;
        result.title = title;

        if ((from & 8) == 8) to |= 8;
        result.container = container;

        if ((from & 16) == 16) to |= 16;
        result.screen = screen;

        if ((from & 32) == 32) to |= 32;
        result.cellX = cellX;

        if ((from & 64) == 64) to |= 64;
        result.cellY = cellY;

        if ((from & 128) == 128) to |= 128;
        result.spanX = spanX;

        if ((from & 256) == 256) to |= 256;
        result.spanY = spanY;

        if ((from & 512) == 512) to |= 512;
        result.displayMode = displayMode;

        if ((from & 1024) == 1024) to |= 1024;
        result.appWidgetId = appWidgetId;

        if ((from & 2048) == 2048) to |= 2048;
        result.appWidgetProvider = appWidgetProvider;

        if ((from & 4096) == 4096) to |= 4096;
        result.intent = intent;

        if ((from & 8192) == 8192) to |= 8192;
        result.uri = uri;

        if ((from & 16384) == 16384) to |= 16384;
        result.iconType = iconType;

        if ((from & 32768) == 32768) to |= 32768;
        result.iconPackage = iconPackage;

        if ((from & 65536) == 65536) to |= 65536;
        result.iconResource = iconResource;

        if ((from & 131072) == 131072) to |= 131072;
        result.icon = icon;

        if ((from & 262144) == 262144) to |= 262144;
        result.targetType = targetType;

        if ((from & 524288) == 524288) to |= 524288;
        result.rank = rank;

        result.bitField0 = to;

        m();

        return result;
    }

    // ==============================
    // 默认实例
    // ==============================

    @Override
    public final fg l() {
        return FavoriteItem.getDefaultInstance();
    }

    // ==============================
    // 合并流
    // ==============================

    private FavoriteItemBuilder
    mergeFromMessage(fg m) {

        // A FavoriteItem goes to the typed mergeFrom; any other message type is passed to
        // super.a(m).
        if (m instanceof FavoriteItem) {
            return mergeFrom(
                    (FavoriteItem) m);
        }

        super.a(m);
        return this;
    }

    @Override
    public final com.google.b.b_2 e() {
        return copyBuilder();
    }

    @Override
    public final com.google.b.b_2 a(fg m) {
        return mergeFromMessage(m);
    }

    private FavoriteItemBuilder
    mergeFromStream(
            CodedInputStream in,
            ExtensionRegistryLite l) {

        try {
            FavoriteItem parsed = null;

            try {
                // 解析器未声明受检异常，此处让 catch 合法
                if (false) {
                    throw (ev) null;
                }
                parsed =
                        (FavoriteItem) FavoriteItem.PARSER
                                .a(in, l);
            } catch (ev e) {
                // On an ev from the parser, e.a() supplies the item to merge; the finally block
                // merges parsed whenever it is non-null, so that item is merged before the
                // exception propagates, and a normal parse is merged the same way.
                parsed = (FavoriteItem) e.a();
                throw e;
            } finally {
                if (parsed != null)
                    mergeFrom(parsed);
            }

            return this;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves through rethrowUnchecked unchanged; the throw
            // keyword is never reached at runtime because that helper always throws, but it meets
            // Java's rule that the method must end in a return or a throw.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final fh b(fg m) {
        return mergeFromMessage(m);
    }

    @Override
    public final fj b(CodedInputStream in, ExtensionRegistryLite l) {
        return mergeFromStream(in, l);
    }

    @Override
    public final com.google.b.d c(CodedInputStream in, ExtensionRegistryLite l) {
        return mergeFromStream(in, l);
    }

    @Override
    public final com.google.b.b_2 a(CodedInputStream in, ExtensionRegistryLite l) {
        return mergeFromStream(in, l);
    }
    // ==============================
    // 必须实现的自定义方法
    // ==============================

    /**
     * 必填字段是否已设置（是否可 build）
     */
    @Override
    public final boolean i() {

        // itemType 和 id 是必填字段
        boolean hasId = (bitFlags & 0x00000001) == 0x00000001;
        // Only bits 1 and 2 matter; e.g. bitFlags 5 (itemId and title) has bit 2 clear, so this
        // returns false.
        boolean hasItemType = (bitFlags & 0x00000002) == 0x00000002;

        return hasId && hasItemType;
    }
    @Override
    public final Descriptor
    c() {
        return LauncherProtos.internal_static_FavoriteItem_descriptor;
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter is erased and unchecked, so the original throwable is
        // thrown as is rather than wrapped.
        throw (T) thrown;
    }
}
