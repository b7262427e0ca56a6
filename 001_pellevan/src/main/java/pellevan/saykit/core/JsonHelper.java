package pellevan.saykit.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class JsonHelper {
    /**
     * A null value adds nothing, so the key stays absent instead of being set to JSON null.
     */
    public static final void addStringProperty(JsonObject jsonObject, String property, String value) {
        if (value == null) {
            return;
        }
        jsonObject.addProperty(property, value);
    }

    /**
     * Null or empty lists leave the object untouched. Each element is added as its text, so the
     * Float floors and priorities read as "1.5". "floor_extra" is added only when at least one item
     * was copied.
     */
    public static final void addFloorExtra(JsonObject jsonObject, List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Function1 fn = (Function1<JsonArray, Unit>) target -> {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                target.add(String.valueOf(it.next()));
            }
            return Unit.INSTANCE;
        };
        JsonArray array = new JsonArray();
        fn.invoke(array);
        if (array.size() == 0) {
            return;
        }
        jsonObject.add("floor_extra", array);
    }
}
