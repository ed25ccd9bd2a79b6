/*
 * Static helpers that turn server JSON into domain objects and reports back into JSON, each call
 * building its own Gson instance. Readers for reminders and tasks register a Date adapter; the
 * others use default Gson settings. Reports are written in two shapes: convertReportToGson drops
 * only Item.statuses. convertReportToGSONForServer also applies ReportExclusionStrategy and
 * rewrites the integer attribute list as a name-to-value object.
 */
package pl.seldatix.cerber.android.json;

import com.google.common.collect.ImmutableSet;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import pl.seldatix.cerber.android.customer.domain.Customer;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.database.GpsScan;
import pl.seldatix.cerber.android.database.InterventionRequest;
import pl.seldatix.cerber.android.database.ReportInfo;
import pl.seldatix.cerber.android.domain.Reminder;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;
import pl.seldatix.cerber.android.item.domain.QRCode;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportAttributeInteger;

public class JSONManager {

    /**
     * Holds no state, so one shared instance serves every server conversion.
     */
    private static final ReportExclusionStrategy REPORT_EXCLUSION_STRATEGY = new ReportExclusionStrategy();

    /**
     * Compared against each requested type in the server adapter factory; only a type equal to
     * List<ReportAttributeInteger> matches, not one declared as, say,
     * ArrayList<ReportAttributeInteger>.
     */
    private static final TypeToken<List<ReportAttributeInteger>> REPORT_ATTRIBUTE_INTEGER_COLLECTION_TYPE = new TypeToken<List<ReportAttributeInteger>>() {
    };

    /**
     * Shared list type for getTasksFromGSON; a TypeToken is needed because generic types are
     * erased at runtime.
     */
    public static final Type TASK_LIST_TYPE = new TypeToken<List<Task>>() {
    }.getType();

    public static Reminder toReminder(String jsonObject) {
        // Dates arrive as numbers and are read as milliseconds since the epoch, e.g. 1500 becomes
        // a Date 1.5 seconds after the epoch.
        return new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsLong());
            }
        }).create().fromJson(jsonObject, Reminder.class);
    }

    /**
     * Gson returns null for a null or empty string; callers such as CustomerFacilitiesGetter test
     * for that.
     */
    public static List<Customer> getCustomersFromGSON(String customers) {
        return new Gson().fromJson(customers, new TypeToken<List<Customer>>() {
        }.getType());
    }

    public static List<ReportInfo> getReportInfos(String reportInfos) {
        return new Gson().fromJson(reportInfos, new TypeToken<List<ReportInfo>>() {
        }.getType());
    }

    public static List<ItemStatusInfo> getItemStatusInfos(String itemInfos) {
        return new Gson().fromJson(itemInfos, new TypeToken<List<ItemStatusInfo>>() {
        }.getType());
    }

    /**
     * Parses one object; ReportSender tries this on every report reply and ignores any exception
     * it raises.
     */
    public static ReportInfo getReportInfo(String reportInfo) {
        return new Gson().fromJson(reportInfo, ReportInfo.class);
    }

    public static List<Item> getFacilityItems(String items) {
        return new Gson().fromJson(items, new TypeToken<List<Item>>() {
        }.getType());
    }

    public static List<QRCode> getQRCodesFromGSON(String qrCodes) {
        return new Gson().fromJson(qrCodes, new TypeToken<List<QRCode>>() {
        }.getType());
    }

    public static List<Task> getTasksFromGSON(String jsonObject) {
        // Same epoch-millisecond Date reading as toReminder, written as a lambda.
        return new GsonBuilder().registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> new Date(json.getAsLong())).create().fromJson(jsonObject, TASK_LIST_TYPE);
    }

    public static Task getTaskFromGSON(String jsonObject) {
        return new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsLong());
            }
        }).create().fromJson(jsonObject, Task.class);
    }

    public static String convertReportToGson(Report report) {
        // Skips only Item.statuses; every other field, including photos and localId, is kept.
        return new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(Item.class) && f.getName().equals("statuses");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(report);
    }

    @SuppressWarnings("unchecked")
    public static String convertReportToGSONForServer(final Report report) {
        return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                if (typeToken.equals(REPORT_ATTRIBUTE_INTEGER_COLLECTION_TYPE)) {
                    return new TypeAdapter<T>() {
                        @Override
                        public T read(JsonReader reader) throws IOException {
                            // Serialization only: reading this shape back is unsupported.
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void write(JsonWriter writer, T value) throws IOException {
                            // A null or empty list is written as JSON null; otherwise
                            // [("a",5),("b",2)] becomes {"a":5,"b":2}.
                            if (value == null || ((Collection<?>) value).isEmpty()) {
                                writer.nullValue();
                            } else {
                                writer.beginObject();
                                for (ReportAttributeInteger integerAttribute : (Collection<ReportAttributeInteger>) value) {
                                    writer.name(integerAttribute.getName());
                                    writer.value(integerAttribute.getValue());
                                }
                                writer.endObject();
                            }
                        }
                    };
                }
                // Null tells Gson this factory does not handle the type, so its default adapter is
                // used.
                return null;
            }
        }).addSerializationExclusionStrategy(REPORT_EXCLUSION_STRATEGY).create().toJson(report);
    }

    /**
     * Hides fields from the server copy of a report: any field named address, userLogin, localId
     * or photos in any class, every Facility field except id, GpsScan.id and Item.statuses. Since
     * && binds tighter than ||, each class test pairs only with its own name test.
     */
    private static class ReportExclusionStrategy implements ExclusionStrategy {

        private final Set<String> excludedFieldNames = ImmutableSet.of("address", "userLogin", "localId", "photos");

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return excludedFieldNames.contains(f.getName())
                    || f.getDeclaringClass().equals(Facility.class) && !f.getName().equals("id")
                    || f.getDeclaringClass().equals(GpsScan.class) && f.getName().equals("id")
                    || f.getDeclaringClass().equals(Item.class) && f.getName().equals("statuses");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public static Report getReportFromGson(String report) {
        return new Gson().fromJson(report, new TypeToken<Report>() {
        }.getType());
    }

    /**
     * Used as a validity check by InterventionRequestsGetter, which stores the raw string rather
     * than this list.
     */
    public static List<InterventionRequest> getInterventionRequestsFromGSON(String interventionRequests) {
        return new Gson().fromJson(interventionRequests, new TypeToken<List<InterventionRequest>>() {
        }.getType());
    }

    public static User getUser(String user) {
        return new Gson().fromJson(user, User.class);
    }
}
