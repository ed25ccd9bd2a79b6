/*
 * Supplies RoboGuice's AnnotationDatabase with fixed tables that list where the app's classes take
 * injected values. Each fill callback receives a collection owned by the caller and adds entries
 * to it. The tables cover field names per annotation and class, constructor signatures per class,
 * the set of classes holding any injection point, and the set of types that may be bound. All
 * names are plain strings, so these tables stay correct only while they match the real class,
 * field and constructor names exactly. A renamed field or class leaves its entry here out of step
 * with the code.
 */
package pl.seldatix.cerber.android;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * unchecked covers the raw new HashMap() and new HashSet() calls below, which are stored into
 * generically typed variables.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class AnnotationDatabaseImpl extends AnnotationDatabase {

    // Adds, for four annotations, a map from declaring class name to the names of that class's
    // annotated fields, with the outer map keyed by the annotation's fully qualified name. A class
    // may appear under several annotations. For example, ReportActivity is listed under
    // InjectExtra with {itemId, report_id} and under Inject with {reportPhotoService,
    // permissionService, bluetoothManager}, so its injection points are spread across those two
    // maps.
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String,Set<String>>> rsltAnnoMap) {

        // Reuses an inner map the caller already supplied for this annotation, so entries for
        // other classes under InjectExtra are kept; only a missing map is created and registered
        // in the outer map.
        Map<String, Set<String>> injectExtraMap=rsltAnnoMap.get("roboguice.inject.InjectExtra");
        if(injectExtraMap==null){
            injectExtraMap=new HashMap();
            rsltAnnoMap.put("roboguice.inject.InjectExtra", injectExtraMap);
        }

          // One variable is reused for every class, but each block assigns a fresh HashSet before
          // filling it, so no two classes share a set object.
          Set<String> injectExtraSet;

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        // put replaces any set already stored for this class under InjectExtra rather than merging
        // with it; a caller-provided entry for InventoryPheromoneTrapActivity would end up as
        // exactly {item_id, report_id}.
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryPheromoneTrapActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraSet.add("qr_code");
        injectExtraMap.put("pl.seldatix.cerber.android.item.ui.AddItemActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryDetectorActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryRatControlActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.report.ui.PetrolStationWasteReportActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("customerId");
        injectExtraMap.put("pl.seldatix.cerber.android.customer.ui.FacilitiesActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.report.ui.PetrolStationReportActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("itemId");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.report.ui.ReportActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryBirdReportActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryThermometerActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryThermohygrometerActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryFluorescentActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        // Spelled reportId here, unlike report_id in most classes above. Each entry must match the
        // field name declared in that class exactly, since the strings are not shared between
        // classes.
        injectExtraSet.add("reportId");
        injectExtraMap.put("pl.seldatix.cerber.android.report.ui.ReportFinishActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryRatControlPlaceActivity", injectExtraSet);

        // Sets hold any number of names; ItemHistoryActivity has three. A HashSet keeps no
        // insertion order, so nothing may depend on the order in which the fields are listed.
        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraSet.add("scanned");
        injectExtraMap.put("pl.seldatix.cerber.android.ItemHistoryActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryTrapActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraSet.add("qr_code");
        injectExtraMap.put("pl.seldatix.cerber.android.item.ui.AddItemThermometerActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("itemId");
        injectExtraMap.put("pl.seldatix.cerber.android.ScannerActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("facilityId");
        injectExtraMap.put("pl.seldatix.cerber.android.customer.ui.FacilityActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryDisinfestationPlaceActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraSet.add("qr_code");
        injectExtraMap.put("pl.seldatix.cerber.android.UpdateItemActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryAmountActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryLampActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.item.ui.FruitFlyTrapActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("facilityId");
        injectExtraMap.put("pl.seldatix.cerber.android.item.ui.ItemsActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("facilityId");
        injectExtraMap.put("pl.seldatix.cerber.android.FacilityHistoryActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("reportId");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryDisinfestationActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("facilityId");
        injectExtraMap.put("pl.seldatix.cerber.android.ui.TasksActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryPoisonTypeActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.InventoryRemarksActivity", injectExtraSet);

        injectExtraSet=new HashSet();
        injectExtraSet.add("item_id");
        injectExtraSet.add("report_id");
        injectExtraMap.put("pl.seldatix.cerber.android.item.ui.ItemStatusActivity", injectExtraSet);



        // Same get-or-create step for the Inject annotation. This map records injected fields
        // only, while Inject constructors are added by fillAnnotationClassesAndConstructors.
        Map<String, Set<String>> injectMap=rsltAnnoMap.get("com.google.inject.Inject");
        if(injectMap==null){
            injectMap=new HashMap();
            rsltAnnoMap.put("com.google.inject.Inject", injectMap);
        }

          Set<String> injectSet;

        injectSet=new HashSet();
        injectSet.add("intentManager");
        injectMap.put("pl.seldatix.cerber.android.item.ui.AddItemActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("reportPhotoService");
        injectMap.put("pl.seldatix.cerber.android.report.ui.ReportFinishActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("intentManager");
        // CerberActivity and CerberListActivity appear only in this map and in the injection-point
        // class set, with one intentManager field each.
        injectMap.put("pl.seldatix.cerber.android.ui.CerberActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("intentManager");
        injectMap.put("pl.seldatix.cerber.android.ui.CerberListActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("intentManager");
        injectMap.put("pl.seldatix.cerber.android.item.ui.AddItemThermometerActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("permissionService");
        injectMap.put("pl.seldatix.cerber.android.ScannerActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("permissionService");
        injectMap.put("pl.seldatix.cerber.android.customer.ui.FacilityActivity", injectSet);

        injectSet=new HashSet();
        injectSet.add("intentManager");
        injectMap.put("pl.seldatix.cerber.android.InventoryRemarksActivity", injectSet);

        // Three Inject fields for one class; together with its two InjectExtra fields,
        // ReportActivity has five field injection points across these maps.
        injectSet=new HashSet();
        injectSet.add("reportPhotoService");
        injectSet.add("permissionService");
        injectSet.add("bluetoothManager");
        injectMap.put("pl.seldatix.cerber.android.report.ui.ReportActivity", injectSet);



        // Get-or-create for InjectView, which lists view fields per class. Besides activities it
        // covers NumberPickerWidget and DecimalPickerWidget, which both declare picker and
        // labelTV.
        Map<String, Set<String>> injectViewMap=rsltAnnoMap.get("roboguice.inject.InjectView");
        if(injectViewMap==null){
            injectViewMap=new HashMap();
            rsltAnnoMap.put("roboguice.inject.InjectView", injectViewMap);
        }

          Set<String> injectViewSet;

        // ItemsActivity also appears under InjectExtra with facilityId. Each annotation map is a
        // separate HashMap, so a class's entry in one never changes its entry in another.
        injectViewSet=new HashSet();
        injectViewSet.add("emptyListView");
        injectViewMap.put("pl.seldatix.cerber.android.item.ui.ItemsActivity", injectViewSet);

        // waste160380 and waste160380Fried are two distinct strings in the set, each naming its
        // own field; one is not treated as a prefix of the other.
        injectViewSet=new HashSet();
        injectViewSet.add("waste160380Fried");
        injectViewSet.add("waste160380");
        injectViewSet.add("waste150110");
        injectViewSet.add("freezerCB");
        injectViewSet.add("barrel60LCB");
        injectViewSet.add("usedSorbent");
        injectViewSet.add("barrel30LCB");
        injectViewSet.add("waste160214");
        injectViewMap.put("pl.seldatix.cerber.android.report.ui.PetrolStationWasteReportActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("searchET");
        injectViewMap.put("pl.seldatix.cerber.android.customer.ui.FacilitiesActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("freezerPicker");
        injectViewSet.add("sintanPicker");
        injectViewSet.add("barrel60LPicker");
        injectViewSet.add("sorbentPicker");
        injectViewSet.add("container160380Picker");
        injectViewSet.add("container150110Picker");
        injectViewMap.put("pl.seldatix.cerber.android.report.ui.PetrolStationReportActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("picker");
        injectViewSet.add("labelTV");
        injectViewMap.put("pl.seldatix.cerber.android.ui.NumberPickerWidget", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("picker");
        injectViewSet.add("labelTV");
        injectViewMap.put("pl.seldatix.cerber.android.ui.DecimalPickerWidget", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("temperaturePicker");
        injectViewSet.add("referenceTemperaturePicker");
        injectViewMap.put("pl.seldatix.cerber.android.InventoryThermometerActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("temperaturePicker");
        injectViewSet.add("humidityPicker");
        injectViewSet.add("referenceTemperaturePicker");
        injectViewSet.add("referenceHumidityPicker");
        injectViewMap.put("pl.seldatix.cerber.android.InventoryThermohygrometerActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("remarks");
        injectViewMap.put("pl.seldatix.cerber.android.report.ui.ReportFinishActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("passET");
        injectViewSet.add("policy");
        injectViewMap.put("pl.seldatix.cerber.android.ui.LoginActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("nextButton");
        injectViewMap.put("pl.seldatix.cerber.android.ItemHistoryActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("locationTV");
        injectViewSet.add("nameTV");
        injectViewMap.put("pl.seldatix.cerber.android.InventoryTrapActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("tasksButton");
        injectViewSet.add("loggedAsTV");
        injectViewSet.add("showInterventionsButton");
        injectViewMap.put("pl.seldatix.cerber.android.ui.DashboardActivity", injectViewSet);

        // FacilityActivity has eight InjectView fields here, in addition to its InjectExtra
        // facilityId and Inject permissionService entries.
        injectViewSet=new HashSet();
        injectViewSet.add("interventionRadio");
        injectViewSet.add("facilityAddressStartInventoryTV");
        injectViewSet.add("wasteRadio");
        injectViewSet.add("interventionButton");
        injectViewSet.add("radioGroup");
        injectViewSet.add("facilityNameStartInventoryTV");
        injectViewSet.add("thermometerRadio");
        injectViewSet.add("monitoringButton");
        injectViewMap.put("pl.seldatix.cerber.android.customer.ui.FacilityActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("poisonET");
        injectViewMap.put("pl.seldatix.cerber.android.InventoryDisinfestationPlaceActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("proPestWidget");
        injectViewSet.add("wabiwaxWidget");
        injectViewSet.add("murinWidget");
        injectViewMap.put("pl.seldatix.cerber.android.InventoryPoisonTypeActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("nameTV");
        injectViewSet.add("locationET");
        injectViewSet.add("remarksET");
        injectViewSet.add("lampPanel");
        injectViewSet.add("otherNr");
        injectViewSet.add("otherPower");
        injectViewSet.add("type1Nr");
        injectViewMap.put("pl.seldatix.cerber.android.InventoryRemarksActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("remarksET");
        injectViewMap.put("pl.seldatix.cerber.android.item.ui.ItemStatusActivity", injectViewSet);

        injectViewSet=new HashSet();
        injectViewSet.add("searchET");
        injectViewMap.put("pl.seldatix.cerber.android.customer.ui.CustomersActivity", injectViewSet);



        // Get-or-create for InjectResource; only the nested settings fragment class has entries
        // under it.
        Map<String, Set<String>> injectResourceMap=rsltAnnoMap.get("roboguice.inject.InjectResource");
        if(injectResourceMap==null){
            injectResourceMap=new HashMap();
            rsltAnnoMap.put("roboguice.inject.InjectResource", injectResourceMap);
        }

          Set<String> injectResourceSet;

        injectResourceSet=new HashSet();
        injectResourceSet.add("prefScannerDefaultValue");
        injectResourceSet.add("prefScannerDefault");
        // The nested class is keyed by its binary name with $, the form Class.getName() returns,
        // not by the dotted source name SettingsActivity.SettingsFragment.
        injectResourceMap.put("pl.seldatix.cerber.android.ui.SettingsActivity$SettingsFragment", injectResourceSet);

    }

    // Adds constructor injection points under the Inject annotation, keyed by class name. Each
    // entry is one string: <init> followed by the constructor's parameter type names, each after a
    // colon. For example, BluetoothManager's single entry names a two-parameter constructor taking
    // BluetoothService and then Context. None of these four classes appears in the Inject field
    // map, so no class has both field and constructor entries there.
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String,Set<String>>> rsltAnnoMap) {

        Map<String, Set<String>> injectMap=rsltAnnoMap.get("com.google.inject.Inject");
        if(injectMap==null){
            injectMap=new HashMap();
            rsltAnnoMap.put("com.google.inject.Inject", injectMap);
        }

          Set<String> injectSet;

        injectSet=new HashSet();
        // Context is the only parameter for three of the four constructors, so each of those
        // classes gets a one-element set.
        injectSet.add("<init>:android.content.Context");
        injectMap.put("pl.seldatix.cerber.android.service.PermissionService", injectSet);

        injectSet=new HashSet();
        injectSet.add("<init>:android.content.Context");
        injectMap.put("pl.seldatix.cerber.android.report.ReportPhotoService", injectSet);

        injectSet=new HashSet();
        // Both parameter types, BluetoothService and Context, are also listed in
        // fillBindableClasses.
        injectSet.add("<init>:pl.seldatix.cerber.android.service.BluetoothService:android.content.Context");
        injectMap.put("pl.seldatix.cerber.android.service.BluetoothManager", injectSet);

        injectSet=new HashSet();
        injectSet.add("<init>:android.content.Context");
        injectMap.put("pl.seldatix.cerber.android.service.IntentManager", injectSet);

    }

    // Adds the 43 class names that hold any injection point. Every class named in the field,
    // constructor and resource tables above appears here, including
    // SettingsActivity$SettingsFragment and the four service classes with Inject constructors. A
    // class added to any of those tables needs a matching line here too.
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classes) {
        // The order of the add calls does not matter, because the argument is a HashSet; adding a
        // name already present leaves the set unchanged.
        classes.add("pl.seldatix.cerber.android.InventoryPheromoneTrapActivity");
        classes.add("pl.seldatix.cerber.android.item.ui.AddItemActivity");
        classes.add("pl.seldatix.cerber.android.InventoryDetectorActivity");
        classes.add("pl.seldatix.cerber.android.InventoryRatControlActivity");
        classes.add("pl.seldatix.cerber.android.ui.CerberListActivity");
        classes.add("pl.seldatix.cerber.android.report.ui.PetrolStationWasteReportActivity");
        classes.add("pl.seldatix.cerber.android.service.BluetoothManager");
        classes.add("pl.seldatix.cerber.android.customer.ui.FacilitiesActivity");
        classes.add("pl.seldatix.cerber.android.report.ui.PetrolStationReportActivity");
        classes.add("pl.seldatix.cerber.android.report.ui.ReportActivity");
        classes.add("pl.seldatix.cerber.android.ui.NumberPickerWidget");
        classes.add("pl.seldatix.cerber.android.InventoryBirdReportActivity");
        classes.add("pl.seldatix.cerber.android.ui.DecimalPickerWidget");
        classes.add("pl.seldatix.cerber.android.InventoryThermometerActivity");
        classes.add("pl.seldatix.cerber.android.InventoryThermohygrometerActivity");
        classes.add("pl.seldatix.cerber.android.InventoryFluorescentActivity");
        classes.add("pl.seldatix.cerber.android.report.ui.ReportFinishActivity");
        classes.add("pl.seldatix.cerber.android.ui.LoginActivity");
        classes.add("pl.seldatix.cerber.android.InventoryRatControlPlaceActivity");
        classes.add("pl.seldatix.cerber.android.ui.CerberActivity");
        classes.add("pl.seldatix.cerber.android.ItemHistoryActivity");
        classes.add("pl.seldatix.cerber.android.InventoryTrapActivity");
        classes.add("pl.seldatix.cerber.android.item.ui.AddItemThermometerActivity");
        classes.add("pl.seldatix.cerber.android.ScannerActivity");
        classes.add("pl.seldatix.cerber.android.customer.ui.FacilityActivity");
        classes.add("pl.seldatix.cerber.android.InventoryDisinfestationPlaceActivity");
        classes.add("pl.seldatix.cerber.android.customer.ui.CustomersActivity");
        classes.add("pl.seldatix.cerber.android.UpdateItemActivity");
        classes.add("pl.seldatix.cerber.android.InventoryAmountActivity");
        classes.add("pl.seldatix.cerber.android.InventoryLampActivity");
        classes.add("pl.seldatix.cerber.android.item.ui.FruitFlyTrapActivity");
        classes.add("pl.seldatix.cerber.android.ui.SettingsActivity$SettingsFragment");
        classes.add("pl.seldatix.cerber.android.item.ui.ItemsActivity");
        classes.add("pl.seldatix.cerber.android.service.IntentManager");
        classes.add("pl.seldatix.cerber.android.FacilityHistoryActivity");
        classes.add("pl.seldatix.cerber.android.InventoryDisinfestationActivity");
        classes.add("pl.seldatix.cerber.android.ui.TasksActivity");
        classes.add("pl.seldatix.cerber.android.service.PermissionService");
        classes.add("pl.seldatix.cerber.android.report.ReportPhotoService");
        classes.add("pl.seldatix.cerber.android.ui.DashboardActivity");
        classes.add("pl.seldatix.cerber.android.InventoryPoisonTypeActivity");
        classes.add("pl.seldatix.cerber.android.InventoryRemarksActivity");
        classes.add("pl.seldatix.cerber.android.item.ui.ItemStatusActivity");
    }

    // Adds the type names the injector may bind: Android and Java classes, the app's services and
    // picker types, and the entries INT, BOOLEAN and LONG, which are written without a package.
    // The list is the same on every call except for the two FragmentManager entries, which depend
    // on runtime flags.
    @Override
    public void fillBindableClasses(HashSet<String> classes) {
        classes.add("android.content.Context");
        classes.add("android.widget.LinearLayout");
        classes.add("android.widget.RadioButton");
        classes.add("pl.seldatix.cerber.android.service.BluetoothManager");
        classes.add("pl.seldatix.cerber.android.ui.NumberPickerWidget");
        classes.add("java.lang.Integer");
        classes.add("android.widget.RadioGroup");
        classes.add("pl.seldatix.cerber.android.service.IntentManager");
        classes.add("INT");
        classes.add("BOOLEAN");
        classes.add("android.widget.AutoCompleteTextView");
        classes.add("pl.seldatix.cerber.android.ui.DecimalPickerWidget");
        classes.add("pl.seldatix.cerber.android.ui.IntegerPicker");
        classes.add("android.widget.TextView");
        classes.add("android.widget.CheckBox");
        classes.add("pl.seldatix.cerber.android.ui.DecimalPicker");
        classes.add("java.lang.Long");
        classes.add("pl.seldatix.cerber.android.service.PermissionService");
        classes.add("pl.seldatix.cerber.android.service.BluetoothService");
        classes.add("android.widget.Button");
        classes.add("pl.seldatix.cerber.android.report.ReportPhotoService");
        classes.add("java.lang.String");
        classes.add("android.widget.EditText");
        classes.add("LONG");
        // FragmentUtil.hasNative and hasSupport are read at call time, so each FragmentManager
        // type is added only when its flag is true. With both flags false neither is added; with
        // both true the set gains two entries.
        if(FragmentUtil.hasNative){
            classes.add("android.app.FragmentManager");
        }
        if(FragmentUtil.hasSupport){
            classes.add("android.support.v4.app.FragmentManager");
        }
    }

    // No method injection points are recorded, so the caller's map is left exactly as passed in.
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String,Set<String>>> rsltAnnoMap) {

    }
}
