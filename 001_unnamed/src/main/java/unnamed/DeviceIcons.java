/*
 * Maps device model strings to IconSet objects, each of which bundles three artwork paths with
 * shared size constants. The static initializer builds every IconSet and leaves iconsByModel null.
 * The first call to iconForModel, descriptionForModel or smallIconForModel then runs initModels,
 * which fills a HashMap from a table of rows and sets the scale of each listed set. A model absent
 * from the table falls back to defaultIcons or genericDefaultIcons. Widget.sLayoutEnabled chooses
 * between those two fallbacks in two of the three lookups. All state is static and held in class
 * fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DeviceIcons 
{
	/**
	 * Size constants shared by reference among the IconSets built in the static block; LARGE_SIZE
	 * is passed only to genericDefaultIcons, every other set gets MEDIUM_SIZE in that position.
	 */
	private static Size LARGE_SIZE;
	private static Size MEDIUM_SIZE;
	private static Size SMALL_SIZE;
	/**
	 * Unlike the other size constants this is a Point, 20 by 27, and every IconSet receives it as
	 * its sixth constructor argument.
	 */
	private static Point TINY_SIZE;
	/**
	 * One IconSet per artwork family, each created in the static block. Most appear in exactly one
	 * row of the model table, while genericDefaultIcons appears in none and is reached only as a
	 * fallback.
	 */
	private static IconSet agIcons;
	private static IconSet bIcons;
	private static IconSet btiIcons;
	private static IconSet nbIcons;
	private static IconSet nsIcons;
	private static IconSet nslIcons;
	private static IconSet pbIcons;
	private static IconSet pb10Icons;
	private static IconSet picoIcons;
	private static IconSet defaultIcons;
	private static IconSet rtiIcons;
	private static IconSet lapIcons;
	private static IconSet lapHpIcons;
	private static IconSet papIcons;
	private static IconSet nsm900Icons;
	private static IconSet airgridIcons;
	private static IconSet n5bIcons;
	private static IconSet n5b16Icons;
	private static IconSet n5b19Icons;
	private static IconSet n2bIcons;
	private static IconSet ps5Icons;
	private static IconSet nsOldIcons;
	private static IconSet locoOldIcons;
	private static IconSet genericDefaultIcons;
	private static IconSet agwIcons;
	private static IconSet agwLrIcons;
	private static IconSet fstIcons;
	private static IconSet p5bIcons;
	private static IconSet lb5Icons;
	private static IconSet r5cIcons;
	private static IconSet nanobeam16Icons;
	private static IconSet nanobeam19Icons;
	private static IconSet rocketPtpIcons;
	private static IconSet rocketLiteIcons;
	private static IconSet rocketPrismMIcons;
	private static IconSet rocketPrismIcons;
	private static IconSet powerbeam400Icons;
	private static IconSet powerbeam500Icons;
	private static IconSet powerbeam620Icons;
	private static IconSet litebeam23Icons;
	private static IconSet litebeam16120Icons;
	private static IconSet af24Icons;
	private static IconSet af24hdIcons;
	private static IconSet af2xIcons;
	private static IconSet af3xIcons;
	private static IconSet af5xIcons;
	private static IconSet af5Icons;
	private static IconSet agwInstIcons;
	private static IconSet n9nIcons;
	/**
	 * Raw map from model string to IconSet; null means initModels has not run yet, which each
	 * lookup method checks before reading it.
	 */
	private static Map iconsByModel;

	/**
	 * Rebuilds the lookup table from scratch. Each row is an Object array whose element 0 is an
	 * IconSet and whose remaining elements are model strings. A row holding only its set adds no
	 * keys but still has the set's scale written. Calling this again replaces the map and
	 * recomputes the same scales.
	 */
	private static void initModels()
	{
		DeviceIcons.iconsByModel = new HashMap();
		// Row order matters because HashMap.put replaces earlier values, so a model string listed
		// in two rows resolves to the later row. Five keys are affected: two shared by nsIcons and
		// nsOldIcons, two shared by nslIcons and locoOldIcons, and one shared by nslIcons and
		// n9nIcons, each ending on the second set. Keys compare case-sensitively, so two strings
		// differing only in letter case are separate entries; some of picoIcons' keys and
		// ps5Icons' keys are such pairs.
		Object[] map = {new Object[]{DeviceIcons.agIcons, "AG2HP", "AG5", "AG2", "AG5-HP", "M25", "LS5"}, 
				new Object[]{DeviceIcons.bIcons, "BS2", "BH2", "BM2", "BZ2", "B2N", "B5N", "B25", "BS5-HP", "BS5"}, 
				new Object[]{DeviceIcons.btiIcons, "B2T", "B5T"}, 
				new Object[]{DeviceIcons.n5bIcons, "N5B-300", "N5B-400", "N5B-Client"}, 
				new Object[]{DeviceIcons.n5b16Icons, "N5B-16"}, 
				new Object[]{DeviceIcons.n5b19Icons, "N5B-19"}, 
				new Object[]{DeviceIcons.n2bIcons, "N2B-400", "P2B-400", "N2B-13"}, 
				new Object[]{DeviceIcons.agwIcons, "AGW"}, 
				new Object[]{DeviceIcons.agwLrIcons, "AGW-LR"}, 
				new Object[]{DeviceIcons.nbIcons, "NB2", "NB5", "NB3", "NB9", "B36", "P5X-GPS", "N5B", "N2B"}, 
				new Object[]{DeviceIcons.nsIcons, "NS2", "NS5", "NS3", "N2N", "N5N", "N36", "N6N"}, 
				new Object[]{DeviceIcons.nslIcons, "LM2", "LM5", "LC2", "LC5", "N9N", "WM5"}, 
				new Object[]{DeviceIcons.pbIcons, "PB5", "PB3", "P36"}, 
				new Object[]{DeviceIcons.pb10Icons, "PBM10"}, 
				new Object[]{DeviceIcons.picoIcons, "pS2", "pS5", "p2N", "p5N"},
				new Object[]{DeviceIcons.lapIcons, "LAP"},
				new Object[]{DeviceIcons.lapHpIcons, "LAP-HP"},
				new Object[]{DeviceIcons.papIcons, "PAP"},
				new Object[]{DeviceIcons.defaultIcons, "R2N", "R5N", "R6N", "RM3", "R36", "R36-GPS", "R9N", "R5N-GPS", "RM3-GPS", "R2N-GPS", "R9N-GPS"},
				new Object[]{DeviceIcons.rtiIcons, "R2T", "R5T", "R5T-GPS"},
				new Object[]{DeviceIcons.nsm900Icons, "N9S"},
				new Object[]{DeviceIcons.airgridIcons, "AG2-HP"},
				new Object[]{DeviceIcons.ps5Icons, "PS5", "PS5-22V", "PS5-EXT"},
				new Object[]{DeviceIcons.nsOldIcons, "NS2", "NS5", "LNS3"},
				new Object[]{DeviceIcons.locoOldIcons, "LC2", "LC5"},
				new Object[]{DeviceIcons.fstIcons, "FST"},
				new Object[]{DeviceIcons.p5bIcons, "P5B-620", "P5B-300", "P5B-400", ""},
				new Object[]{DeviceIcons.lb5Icons, "LB5", "LB5-120"},
				new Object[]{DeviceIcons.r5cIcons, "R5AC-PTMP"},
				new Object[]{DeviceIcons.nanobeam16Icons, "NBE-5AC-16"},
				new Object[]{DeviceIcons.nanobeam19Icons, "NBE-5AC-19"},
				new Object[]{DeviceIcons.rocketPtpIcons, "R5AC-PTP"},
				new Object[]{DeviceIcons.rocketLiteIcons, "R5AC-Lite"},
				new Object[]{DeviceIcons.rocketPrismMIcons, "R5AC-PRISM-M"},
				new Object[]{DeviceIcons.rocketPrismIcons, "R5AC-PRISM"},
				new Object[]{DeviceIcons.powerbeam400Icons, "PBE-5AC-300", "PBE-5AC-400"},
				new Object[]{DeviceIcons.powerbeam500Icons, "PBE-5AC-500"},
				new Object[]{DeviceIcons.powerbeam620Icons, "PBE-5AC-620"},
				new Object[]{DeviceIcons.litebeam23Icons, "LBE-5AC-23"},
				new Object[]{DeviceIcons.litebeam16120Icons, "LBE-5AC-16-120"},
				new Object[]{DeviceIcons.af24Icons, "AF24"},
				new Object[]{DeviceIcons.af24hdIcons, "AF24HD"},
				new Object[]{DeviceIcons.af2xIcons, "AF2X"},
				new Object[]{DeviceIcons.af3xIcons, "AF3X"},
				new Object[]{DeviceIcons.af5xIcons, "AF5X"},
				new Object[]{DeviceIcons.af5Icons, "AF5U","AF5"},
				new Object[]{DeviceIcons.agwInstIcons, "AGW-Pro","AGW-Installer"},
				new Object[]{DeviceIcons.n9nIcons, "N9N"}};

		Object[] mapEntry;
		IconSet icons;
		Size size;
		String model;
		for(int iter = 0; iter < map.length; ++iter) 
		{
			// Each row is stored as Object and cast back; a row not shaped as an Object array with
			// an IconSet first would throw ClassCastException here.
			mapEntry = (Object[])map[iter];
			icons = (IconSet)mapEntry[0];
			size = icons.size;
			// Scale is the diagonal of icons.size divided by 1.9, computed in double and narrowed
			// to float. For a 60 by 60 size the diagonal is about 84.85, giving a scale of about
			// 44.66. Sets that share one Size object end up with equal scales. This assignment
			// runs only inside initModels, so it takes effect at the first lookup; a set in no
			// row, such as genericDefaultIcons, is never touched here.
			icons.scale = (float)(Math.sqrt((double)(size.width * size.width + size.height * size.height)) / 1.9D);

			// Starts at 1 to skip the IconSet in slot 0.
			for(int innerIter = 1; innerIter != mapEntry.length; ++innerIter) 
			{
				model = (String)mapEntry[innerIter];
				DeviceIcons.iconsByModel.put(model, icons);
			}
		}

	}

	/**
	 * Returns the IconSet for model. A model absent from the table, including null, gives
	 * genericDefaultIcons when Widget.sLayoutEnabled is true and defaultIcons otherwise;
	 * HashMap.get accepts null and returns null. The flag is read on every call, so the fallback
	 * follows its current value rather than the value at class load.
	 */
	public static IconSet iconForModel(String model)
	{
		// Any call to this static method first completes class initialization, so every IconSet
		// already exists when initModels reads them.
		if(DeviceIcons.iconsByModel == null) 
		{
			initModels();
		}

		IconSet icons = (IconSet)DeviceIcons.iconsByModel.get(model);
		// For example, a listed model returns its own set whatever the flag, while an unlisted one
		// returns genericDefaultIcons with the flag true and defaultIcons with it false.
		return (Widget.sLayoutEnabled && icons == null) ? DeviceIcons.genericDefaultIcons : (icons == null ? DeviceIcons.defaultIcons : icons);
	}

	/**
	 * Returns the largePath string of the model's set. Unlike the other two lookups it ignores
	 * Widget.sLayoutEnabled, so an unknown or null model yields genericDefaultIcons.largePath.
	 */
	public static String descriptionForModel(String model)
	{
		if (DeviceIcons.iconsByModel == null)
		{
			initModels();
		}

		IconSet icons = (IconSet) DeviceIcons.iconsByModel.get(model);

		return icons == null ? DeviceIcons.genericDefaultIcons.largePath : icons.largePath;
	}

	/**
	 * Same fallback rule as iconForModel, but returns the set's smallPath string instead of the
	 * set itself.
	 */
	public static String smallIconForModel(String model)
	{
		if(DeviceIcons.iconsByModel == null)
		{
			initModels();
		}

		IconSet icons = (IconSet)DeviceIcons.iconsByModel.get(model);

		return (Widget.sLayoutEnabled && icons == null) ? DeviceIcons.genericDefaultIcons.smallPath : (icons == null ? DeviceIcons.defaultIcons.smallPath : icons.smallPath);
	}

	/**
	 * Creates every IconSet. Each one receives three artwork paths followed by the size constants,
	 * in the same order for every set. airgridIcons reuses the agIcons 20x20 image as its first
	 * path while having its own second and third paths.
	 */
	static 
	{
		// The size constants are assigned before any IconSet, so each constructor receives
		// non-null sizes; moving these lines below the sets would pass null.
		DeviceIcons.LARGE_SIZE = new Size(120, 120);
		DeviceIcons.MEDIUM_SIZE = new Size(60, 60);
		DeviceIcons.SMALL_SIZE = new Size(50, 50);
		DeviceIcons.TINY_SIZE = new Point(20, 27);
		DeviceIcons.agIcons = new IconSet("artwork/20x20_ag.png", "artwork/60x60_ag.png", "artwork/120x120_ag.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.bIcons = new IconSet("artwork/20x20_b.png", "artwork/60x60_b.png", "artwork/120x120_b.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.btiIcons = new IconSet("artwork/20x20_bti.png", "artwork/60x60_bti.png", "artwork/120x120_bti.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nbIcons = new IconSet("artwork/20x20_nb.png", "artwork/60x60_nb.png", "artwork/120x120_nb.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nsIcons = new IconSet("artwork/20x20_ns.png", "artwork/60x60_ns.png", "artwork/120x120_ns.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nslIcons = new IconSet("artwork/20x20_nsl.png", "artwork/60x60_nsl.png", "artwork/120x120_nsl.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.pbIcons = new IconSet("artwork/20x20_pb.png", "artwork/60x60_pb.png", "artwork/120x120_pb.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.pb10Icons = new IconSet("artwork/20x20_pb10.png", "artwork/60x60_pb10.png", "artwork/120x120_pb10.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.picoIcons = new IconSet("artwork/20x20_pico.png", "artwork/60x60_pico.png", "artwork/120x120_pico.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.defaultIcons = new IconSet("artwork/20x20_r.png", "artwork/60x60_r.png", "artwork/120x120_r.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.rtiIcons = new IconSet("artwork/20x20_rti.png", "artwork/60x60_rti.png", "artwork/120x120_rti.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.lapIcons = new IconSet("artwork/20x20_lap.png", "artwork/60x60_lap.png", "artwork/120x120_lap.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.lapHpIcons = new IconSet("artwork/20x20_lap_hp.png", "artwork/60x60_lap_hp.png", "artwork/120x120_lap_hp.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.papIcons = new IconSet("artwork/20x20_pap.png", "artwork/60x60_pap.png", "artwork/120x120_pap.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nsm900Icons = new IconSet("artwork/20x20_nsm900.png", "artwork/60x60_nsm900.png", "artwork/120x120_nsm900.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.airgridIcons = new IconSet("artwork/20x20_ag.png", "artwork/60x60_airgridhp.png", "artwork/120x120_airgridhp.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.n5bIcons = new IconSet("artwork/20x20_n5b.png", "artwork/60x60_n5b.png", "artwork/120x120_n5b.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.n5b16Icons = new IconSet("artwork/20x20_n5b_16.png", "artwork/60x60_n5b_16.png", "artwork/120x120_n5b_16.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.n5b19Icons = new IconSet("artwork/20x20_n5b_19.png", "artwork/60x60_n5b_19.png", "artwork/120x120_n5b_19.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.n2bIcons = new IconSet("artwork/20x20_n2b.png", "artwork/60x60_n2b.png", "artwork/120x120_n2b.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.ps5Icons = new IconSet("artwork/20x20_ps5.png", "artwork/60x60_ps5.png", "artwork/120x120_ps5.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nsOldIcons = new IconSet("artwork/20x20-ns-old.png", "artwork/60x60-ns-old.png", "artwork/120x120-ns-old.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.locoOldIcons = new IconSet("artwork/20x20-loco-old.png", "artwork/60x60-loco-old.png", "artwork/120x120-loco-old.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		// The only set built with LARGE_SIZE in the fourth position. Its paths differ in naming
		// from the other sets, and it is used only as the fallback for models missing from the
		// table.
		DeviceIcons.genericDefaultIcons = new IconSet("artwork/ubntnew_default_ubnt_device_small.png", "artwork/ubntnew_default_ubnt_device_medium.png", "artwork/ubntnew_default_ubnt_device_large.png", DeviceIcons.LARGE_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.agwIcons = new IconSet("artwork/20x20_agw.png", "artwork/60x60_agw.png", "artwork/120x120_agw.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.agwLrIcons = new IconSet("artwork/20x20_agw_lr.png", "artwork/60x60_agw_lr.png", "artwork/120x120_agw_lr.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.fstIcons = new IconSet("artwork/20x20_fst.png", "artwork/60x60_fst.png", "artwork/120x120_fst.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.p5bIcons = new IconSet("artwork/20x20_p5b.png", "artwork/60x60_p5b.png", "artwork/120x120_p5b.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.lb5Icons = new IconSet("artwork/20x20_lb5.png", "artwork/60x60_lb5.png", "artwork/120x120_lb5.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.r5cIcons = new IconSet("artwork/20x20_r5c.png", "artwork/60x60_r5c.png", "artwork/120x120_r5c.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nanobeam16Icons = new IconSet("artwork/20x20_nanobeam_5ac_16.png", "artwork/60x60_nanobeam_5ac_16.png", "artwork/120x120_nanobeam_5ac_16.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.nanobeam19Icons = new IconSet("artwork/20x20_nanobeam_5ac_19.png", "artwork/60x60_nanobeam_5ac_19.png", "artwork/120x120_nanobeam_5ac_19.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.rocketPtpIcons = new IconSet("artwork/20x20_rocket_5ac_ptp.png", "artwork/60x60_rocket_5ac_ptp.png", "artwork/120x120_rocket_5ac_ptp.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.rocketLiteIcons = new IconSet("artwork/20x20_rocket_5ac_lite.png", "artwork/60x60_rocket_5ac_lite.png", "artwork/120x120_rocket_5ac_lite.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.rocketPrismMIcons = new IconSet("artwork/20x20_rocket_5ac_prism_m.png", "artwork/60x60_rocket_5ac_prism_m.png", "artwork/120x120_rocket_5ac_prism_m.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.rocketPrismIcons = new IconSet("artwork/20x20_rocket_5ac_prism.png", "artwork/60x60_rocket_5ac_prism.png", "artwork/120x120_rocket_5ac_prism.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.powerbeam400Icons = new IconSet("artwork/20x20_powerbeam_5ac_400.png", "artwork/60x60_powerbeam_5ac_400.png", "artwork/120x120_powerbeam_5ac_400.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.powerbeam500Icons = new IconSet("artwork/20x20_powerbeam_5ac_500.png", "artwork/60x60_powerbeam_5ac_500.png", "artwork/120x120_powerbeam_5ac_500.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.powerbeam620Icons = new IconSet("artwork/20x20_powerbeam_5ac_620.png", "artwork/60x60_powerbeam_5ac_620.png", "artwork/120x120_powerbeam_5ac_620.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.litebeam23Icons = new IconSet("artwork/20x20_litebeam_5ac_23.png", "artwork/60x60_litebeam_5ac_23.png", "artwork/120x120_litebeam_5ac_23.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.litebeam16120Icons = new IconSet("artwork/20x20_litebeam_5ac_16_120.png", "artwork/60x60_litebeam_5ac_16_120.png", "artwork/120x120_litebeam_5ac_16_120.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.af24Icons = new IconSet("artwork/20x20_af24.png", "artwork/60x60_af24.png", "artwork/120x120_af24.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.af24hdIcons = new IconSet("artwork/20x20_af24hd.png", "artwork/60x60_af24hd.png", "artwork/120x120_af24hd.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.af2xIcons = new IconSet("artwork/20x20_af2x.png", "artwork/60x60_af2x.png", "artwork/120x120_af2x.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.af3xIcons = new IconSet("artwork/20x20_af3x.png", "artwork/60x60_af3x.png", "artwork/120x120_af3x.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.af5xIcons = new IconSet("artwork/20x20_af5x.png", "artwork/60x60_af5x.png", "artwork/120x120_af5x.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.af5Icons = new IconSet("artwork/20x20_af5.png", "artwork/60x60_af5.png", "artwork/120x120_af5.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.agwInstIcons = new IconSet("artwork/20x20_agw_inst.png", "artwork/60x60_agw_inst.png", "artwork/120x120_agw_inst.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		DeviceIcons.n9nIcons = new IconSet("artwork/20x20_n9n.png", "artwork/60x60_n9n.png", "artwork/120x120_n9n.png", DeviceIcons.MEDIUM_SIZE, DeviceIcons.SMALL_SIZE, DeviceIcons.TINY_SIZE);
		// Leaves the table unbuilt so the first lookup fills it through initModels; the field has
		// no initializer, so this restates its default value.
		DeviceIcons.iconsByModel = null;
	}
}
