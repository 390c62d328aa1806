package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.io.File;
import java.io.InputStream;

public class Bootstrap {

    public static void init() {
        TimeUtils.instance = TimeUtils.init();

        HardwareItem.initTypeRegistry();

        Device.initDefaults();
        DeviceFieldRegistry.initialize();

        BinarySerializer.register(Device.class, 21);
        BinarySerializer.register(AllResourcesFolder.class, 23);
        BinarySerializer.register(DeviceGroupsFolder.class, 25);
        BinarySerializer.register(AirControlServer.class, 26);
        BinarySerializer.register(FirmwareFolder.class, 27);
        BinarySerializer.register(DeviceClassesFolder.class, 28);
        BinarySerializer.register(AttributesFolder.class, 29);
        BinarySerializer.register(TasksFolder.class, 30);
        BinarySerializer.register(UsersFolder.class, 31);
        BinarySerializer.register(FieldValues.class, 32);
        BinarySerializer.register(NetInterface.class, 33);
        BinarySerializer.register(VisibleMac.class, 34);
        BinarySerializer.register(FieldValues.class, 35);
        BinarySerializer.register(StatisticsChunk.class, 36);
        BinarySerializer.register(ActionBatch.class, 37);
        BinarySerializer.register(EventData.class, 38);
        BinarySerializer.register(ValueAttribute.class, 39);
        BinarySerializer.register(MonitoredField.class, 40);
        BinarySerializer.register(TaggedField.class, 41);
        BinarySerializer.register(ItemGroup.class, 42);
        BinarySerializer.register(NodeSnapshot.class, 43);
        BinarySerializer.register(StatsSegment.class, 44);
        BinarySerializer.register(ChartSetsGroup.class, 45);
        BinarySerializer.register(ChartedFieldSet.class, 46);
        BinarySerializer.register(NodeReference.class, 47);
        BinarySerializer.register(FirmwareUpdateTask.class, 48);
        BinarySerializer.register(FirmwareDeviceTask.class, 49);
        BinarySerializer.register(Firmware.class, 50);
        BinarySerializer.register(ReportingSetup.class, 51);
        BinarySerializer.register(RebootTask.class, 52);
        BinarySerializer.register(TaskItem.class, 53);
        BinarySerializer.register(ConfigureTask.class, 54);
        BinarySerializer.register(DeviceConfig.class, 55);
        BinarySerializer.register(OtherResourcesFolder.class, 56);
        BinarySerializer.register(ServerSettings.class, 57);
        BinarySerializer.register(AddManualDeviceTask.class, 58);
        BinarySerializer.register(DiscoveryTask.class, 59);
        BinarySerializer.register(PingTask.class, 60);
        BinarySerializer.register(PingItem.class, 61);
        BinarySerializer.register(CustomFolder.class, 62);
        BinarySerializer.register(DevicesGroup.class, 63);
        BinarySerializer.register(ScheduledFolder.class, 64);
        BinarySerializer.register(RunningFolder.class, 65);
        BinarySerializer.register(FinishedFolder.class, 66);
        BinarySerializer.register(TaskTemplatesFolder.class, 67);
        BinarySerializer.register(User.class, 68);
        BinarySerializer.register(AndCondition.class, 69);
        BinarySerializer.register(OrCondition.class, 70);
        BinarySerializer.register(ProxyCondition.class, 71);
        BinarySerializer.register(PropertyPathField.class, 72);
        BinarySerializer.register(FieldCondition.class, 73);
        BinarySerializer.register(Message3.class, 74);
        BinarySerializer.register(ChainFilter.class, 75);
        BinarySerializer.register(RulesFolder.class, 76);
        BinarySerializer.register(Rule.class, 77);
        BinarySerializer.register(AlertsFolder.class, 78);
        BinarySerializer.register(Alert.class, 79);
        BinarySerializer.register(EditorView.class, 80);
        BinarySerializer.register(CheckedAlertsFolder.class, 81);
        BinarySerializer.register(PropView.class, 83);
        BinarySerializer.register(SortableColumn.class, 84);
        BinarySerializer.register(SectionView.class, 85);
        BinarySerializer.register(PrefixSuffixPropView.class, 86);
        BinarySerializer.register(StartMonitoringTask.class, 87);
        BinarySerializer.register(StopMonitoringTask.class, 88);
        BinarySerializer.register(SortInfo.class, 89);
        BinarySerializer.register(ViewTypePropView.class, 90);
        BinarySerializer.register(AggregateItem.class, 91);
        BinarySerializer.register(DeviceEntry.class, 92);
        BinarySerializer.register(UserProfile.class, 93);
        BinarySerializer.register(SettingsRecord.class, 94);
        BinarySerializer.register(StoredRecord.class, 95);
        BinarySerializer.register(NodeSelectionMessage.class, 96);
        BinarySerializer.register(EmailNotification.class, 97);
        BinarySerializer.register(AutomationFolder.class, 98);
        BinarySerializer.register(ItemListRecord.class, 99);
        BinarySerializer.register(Setting.class, 100);
        BinarySerializer.register(ChannelFilter.class, 101);
        BinarySerializer.register(TimeRangeFilter.class, 102);
        BinarySerializer.register(SequencedTask.class, 103);
        BinarySerializer.register(PingTask.class, 104);
        BinarySerializer.register(PingItem.class, 105);
        BinarySerializer.register(SpeedTest.class, 106);
        BinarySerializer.register(TrafficStats.class, 107);
        BinarySerializer.register(TrafficSample.class, 108);
        BinarySerializer.register(DeviceListState.class, 109);
        BinarySerializer.register(PingResultBatch.class, 110);
        BinarySerializer.register(PingResult.class, 111);
        BinarySerializer.register(SampleStats.class, 112);
        BinarySerializer.register(TrafficLimits.class, 113);
        BinarySerializer.register(IntervalCycler.class, 114);
        BinarySerializer.register(SimulationSetup.class, 115);
        BinarySerializer.register(SpanPropView.class, 117);
        BinarySerializer.register(DeviceTagsFolder.class, 118);
        BinarySerializer.register(Backup.class, 119);
        BinarySerializer.register(EventsSegment.class, 120);
        BinarySerializer.register(MonitoredFieldState.class, 121);
        BinarySerializer.register(RestoreConfigSetup.class, 122);
        BinarySerializer.register(BackupEntry.class, 123);
        BinarySerializer.register(BackupSchedule.class, 124);
        BinarySerializer.register(StatusChangeEvent.class, 125);
        BinarySerializer.register(ConfigureEvent.class, 126);
        BinarySerializer.register(RebootEvent.class, 127);
        BinarySerializer.register(UserRolesFolder.class, 128);
        BinarySerializer.register(Mark.class, 129);
        BinarySerializer.register(KeyFile.class, 130);
        BinarySerializer.register(ChannelOption.class, 131);
        BinarySerializer.register(ConfigGroup.class, 133);
        BinarySerializer.register(DeviceTask.class, 134);
        BinarySerializer.register(IntHolder.class, 135);
        BinarySerializer.register(ConfigGroup2.class, 136);
        BinarySerializer.register(RolesFolder.class, 137);
        BinarySerializer.register(ChangeSet.class, 138);
        BinarySerializer.register(Command.class, 139);
        BinarySerializer.register(EntrySnapshot.class, 140);
        BinarySerializer.register(HostEntry.class, 141);
        BinarySerializer.register(LayoutSnapshot.class, 142);
        BinarySerializer.register(LayoutEntry.class, 143);
        BinarySerializer.register(HandshakeData.class, 144);
        BinarySerializer.register(LoginRecord.class, 145);
        BinarySerializer.register(DeviceSettings.class, 146);
        BinarySerializer.register(UserStore.class, 147);
        BinarySerializer.register(CredentialsSource.class, 148);
        BinarySerializer.register(IgnoredDevicesGroup.class, 149);
        BinarySerializer.register(RemovedDevicesGroup.class, 150);
        BinarySerializer.register(NotPlacedDevicesFolder.class, 151);
        BinarySerializer.register(Device3.class, 153);
        BinarySerializer.register(IntAttribute.class, 154);
        BinarySerializer.register(StringFlagAttribute.class, 155);
        BinarySerializer.register(DeviceAttribute.class, 156);
        BinarySerializer.register(FlagAttribute.class, 157);
        BinarySerializer.register(DelegatingIntField.class, 158);
        BinarySerializer.register(ShortAttribute.class, 159);
        BinarySerializer.register(FlaggedAttribute.class, 160);
        BinarySerializer.register(OptionalShortAttribute.class, 161);
        BinarySerializer.register(OptionalIntAttribute.class, 162);
        BinarySerializer.register(ServerIpUpdateTask.class, 163);
        BinarySerializer.register(FirmwareUpdateEvent.class, 164);
        BinarySerializer.register(DataRecord.class, 165);
        BinarySerializer.register(TransitionItem.class, 166);
        BinarySerializer.register(ViewPoint.class, 167);
        BinarySerializer.register(DiagramTrackingPathsGroup.class, 168);
        BinarySerializer.register(MapTrackingPathsFolder.class, 169);
        BinarySerializer.register(OptionalByteAttribute.class, 170);
        BinarySerializer.register(DeviceGroupFolder.class, 171);
        BinarySerializer.register(ByteAttribute.class, 172);
        BinarySerializer.register(BitFieldAttribute.class, 173);
        BinarySerializer.register(UploadConfigTask.class, 174);
        BinarySerializer.register(Point.class, 175);
        BinarySerializer.register(OffsetByteAttribute.class, 176);
        BinarySerializer.register(SyslogEvent.class, 177);
        BinarySerializer.register(StatsRecord.class, 178);
        BinarySerializer.register(SettingsHolder.class, 179);
        BinarySerializer.register(ObjectSetAction.class, 180);
        BinarySerializer.register(Utils.class, 182);
        BinarySerializer.register(NotifyEvent.class, 183);
        BinarySerializer.register(IntValueHolder.class, 184);
        BinarySerializer.register(ReconnectTask.class, 185);
        BinarySerializer.register(RegdomainRepository.class, 186);
        BinarySerializer.register(BinaryBlobStore.class, 187);
        BinarySerializer.register(StateSnapshot.class, 188);
        BinarySerializer.register(IndexedNameAttribute.class, 189);
        BinarySerializer.register(HeartbeatSender.class, 190);
        BinarySerializer.register(ReadOnlyIntAttribute.class, 191);
        BinarySerializer.register(PlainIntAttribute.class, 192);
        BinarySerializer.register(LinkSpeedAttribute.class, 193);
        BinarySerializer.register(StringAttribute.class, 194);
        BinarySerializer.register(DeviceGroupFilter.class, 195);
        BinarySerializer.register(LargeLongAttribute.class, 196);
        BinarySerializer.register(ProfileEntry.class, 197);
        BinarySerializer.register(LongAttribute.class, 198);
        BinarySerializer.register(DeviceStateAttribute.class, 199);
        BinarySerializer.register(DuplexModeAttribute.class, 200);
        BinarySerializer.register(MimoRateAttribute.class, 201);
        BinarySerializer.register(OffsetIntAttribute.class, 202);
        BinarySerializer.register(RoleAttribute.class, 203);
        BinarySerializer.register(FloatAttribute.class, 204);
    }

    public static void loadBuildVersion(File installDrecory) {
        try {
            String version;
            InputStream fin = Bootstrap.class.getClassLoader().getResourceAsStream("ac_build_version");
            if (fin == null) {
                Loggers2.serverLog.warn("WARNING:: version file ac_build_version not present in the package");
                return;
            }
            byte[] buf = new byte[1024];
            int len = fin.read(buf);
            String str = new String(buf, 0, len);
            // the version is the text after '='
            int sepIndex = str.indexOf(61);
            version = str.substring(sepIndex + 1).trim();
            AirServerLauncher.serverVersion = version;
        }
        catch (Throwable t) {
            t.printStackTrace();
            Loggers2.serverLog.debug("error while reading AC version file: " + t);
        }
    }
}
