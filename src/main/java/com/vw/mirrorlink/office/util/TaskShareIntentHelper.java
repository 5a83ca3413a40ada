package com.vw.mirrorlink.office.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.controller.NotificationController;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.map.AndroidMap;
import com.vw.mirrorlink.office.manager.principal.ContactPrincipal;
import com.vw.mirrorlink.office.manager.principal.Principal;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.NotionObserver;
import com.vw.mirrorlink.office.model.Contact;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helps in creating a task share intent by collecting all necessary data
 * of a task.
 */
public class TaskShareIntentHelper {
    /**
     * Separator between the parts of the share intent body.
     */
    private static final String NEW_LINE_TAG = "\n\n";

    /**
     * Application name.
     */
    private final String mAppName;

    /**
     * Activity for resources.
     */
    private final Activity mActivity;

    /*
     * Localized texts.
     */
    private final String mStatusDoneText;
    private final String mStatusPendingText;
    private final String mStatusArchivedText;
    private final String mDialogTitle;
    private final Localizer mLocalizer;
    private final OfficeApplication mApp;

    /**
     * Creates a new helper instance.
     * @param pActivity the activity
     * @return new helper instance (never <code>null</code>).
     */
    public static TaskShareIntentHelper create(final Activity pActivity) {
        return new TaskShareIntentHelper(pActivity);
    }

    /**
     * Constructor.
     * @param pActivity the activity
     */
    private TaskShareIntentHelper(final Activity pActivity) {
        this.mActivity = pActivity;
        // The activity must be a MainActivity, otherwise this cast throws ClassCastException.
        this.mApp = ((MainActivity) mActivity).getOfficeApplication();
        this.mAppName = mApp.getAndroidUtil().getAppName();
        this.mLocalizer = mApp.getLocalizer();

        mDialogTitle = pActivity
            .getString(R.string.DETAILVIEW_Default_HL_TaskAction_Share_Action_ShareByEmail_DialogTitle);
        // Status texts are resolved once here, in the activity's locale at construction time.
        mStatusDoneText = TaskStore.TaskStatus.createInfoText(pActivity, TaskStore.TaskStatus.DONE);
        mStatusPendingText = TaskStore.TaskStatus.createInfoText(pActivity, TaskStore.TaskStatus.UNDONE);
        mStatusArchivedText = TaskStore.TaskStatus.createInfoText(pActivity, TaskStore.TaskStatus.DONE_ARCHIVED);
    }

    /**
     * Creates a share intent for given task.
     * @param pListener listener for generated share intent
     * @param pTask the task
     * @param pNotificationController for displaying notification/s of file attachment/s exceeding the size limit
     */
    public void createIntent(final OnShareIntentCreatedListener pListener, final Task pTask,
            final NotificationController pNotificationController) {
        // For a null task the listener is never called.
        if (pTask != null) {
            final String title = mAppName + ": " + pTask.getLabel();
            
            //get note from task db
            final String noteText = pTask.getNote() != null ? pTask.getNote().getContent() : "";
            // Used only as a presence check; the attached file comes from getAudioFile.
            String localizedPathToFile =
                    pTask.getAudioNote() != null ? pTask.getAudioNote().getUri() : null;
                    
            // Holds file attachments of the share intent
            final ArrayList<Uri> files = new ArrayList<Uri>();
        
            if (localizedPathToFile != null && pTask.getAudioNote().getAudioFile() != null
                    && !pTask.getAudioNote().getAudioFile().trim().isEmpty()) {
                File audioFile = new File(pTask.getAudioNote().getAudioFile());
                
                // Saved before the size check, so this runs even when the user later leaves the
                // audio out.
                final String savedPathToFile =
                        FileUtil.saveAudioFile(mActivity, audioFile, pTask.getAudioNote().getTask().getCreated());
                
                //maximum allowed size of attachment is 7MB in case of audio note file
                int maxAllowedAudioSize = 7;
                // Integer division truncates to whole MiB: 7,340,032 bytes gives 7 and asks the
                // user, while 7,340,031 bytes gives 6 and attaches directly.
                int audioFileSize = (int) (audioFile.length() / (1024 * 1024));
                if (audioFileSize >= maxAllowedAudioSize) {
                    // Shows the truncated size, e.g. "7 MB" for a 7.9 MiB file.
                    String maxAudioSize = String.valueOf(audioFileSize) + " MB";
                    
                    // lets the user decide whether the audio file is attached to the share
                    pNotificationController.show(OfficeNotificationControl.State.AUDIO_ATTACHMENT_ERROR,
                            new NotionObserver<DefaultModel>() {

                        @Override
                        public void inform(DefaultModel pModel, int pAction) {
                            // Only the second dialog button attaches the audio; any other action
                            // shares without it. In this branch the listener is called only from
                            // this callback, after the user answers.
                            if (pAction == R.id.button_dialog_default_two) {
                                files.add(Uri.parse(savedPathToFile));
                            }
                            pListener.onShareIntentCreated(createShareIntent(title, pTask, noteText, files));
                        }

                    }, new String[]{maxAudioSize});
                } else {
                    files.add(Uri.parse(savedPathToFile));
                    pListener.onShareIntentCreated(createShareIntent(title, pTask, noteText, files));
                }
            } else {
                // call the listener directly, task has no audio attachment to present.
                pListener.onShareIntentCreated(createShareIntent(title, pTask, noteText, files));
            }
        }
    }

    /**
     * @return Dialog title
     */
    public String getDialogTitle() {
        return mDialogTitle;
    }

    /**
     * Queries contact data from given (contact) URI.
     * @param pUriPath the URI path
     * @param pSpectator the spectator receiving data
     */
    private void queryContactDealerEntityFromUri(final String pUriPath,
        final Principal.Spectator pSpectator) {
        Uri uri = Uri.parse(pUriPath);
        if (uri != null) {
            ContactPrincipal contactPrincipal =
                new ContactPrincipal(mActivity);
            contactPrincipal.setUri(uri);
            contactPrincipal.setSpectator(pSpectator);
            contactPrincipal.queryData();
        }
    }

    /**
     * @param pTitle
     *            title for the share intent - will be displayed/ taken from the chosen client
     * @param pTask
     *            task for which the share intent is created
     * @param pNote
     *            the note of the task for which the share intent will be created
     * @param pFiles
     *            the file attachments
     * @return a share intent
     */
    private Intent createShareIntent(final String pTitle, final Task pTask, final String pNote,
            final ArrayList<Uri> pFiles) {
        Intent message = new Intent();

        // message/rfc822 limits the chooser to clients that accept e-mail messages.
        message.setType("message/rfc822");
        message.putExtra(Intent.EXTRA_TITLE, pTitle);
        message.putExtra(Intent.EXTRA_SUBJECT, pTitle);

        // Built before the attachments step because createBodyText may add a map thumbnail to
        // pFiles, and it must be in the list before the action is chosen.
        String body = createBodyText(pTask, pNote, pFiles);
        message.putExtra(Intent.EXTRA_TEXT, body);

        Contact contact = pTask.getContact();
        if (contact != null) {
            String contactUri = contact.getUri();
            String contactContent = contact.getContents();
            LOG.v("Contact URI: ", contactUri);

            attachExtraAttachments(message, contactUri, contactContent, pFiles);
        } else {
            attachExtraAttachments(message, null, null, pFiles);
        }

        return message;
    }

    /**
     * Helper method attaching Uri file attachments to intent, to be shared via e-mail.
     * @param pMessage the target message
     * @param pUri contact URI (may be <code>null</code>)
     * @param pContents contact contents (may be <code>null</code>)
     * @param pFiles the file attachments
     */
    private void attachExtraAttachments(final Intent pMessage, final String pUri,
            final String pContents, final ArrayList<Uri> pFiles) {
        // Three cases: no contact URI attaches at once, a URI without stored contents queries the
        // contact, and stored contents become a VCF directly.
        if (pUri != null) {
            if (pContents == null) {
                // In this case the action and attachments are set only inside onFinished.
                queryContactDealerEntityFromUri(pUri, new Principal.Spectator() {

                    private final String uri = pUri;
                    private final Intent message = pMessage;
                    private final ArrayList<Uri> files = pFiles;
                    @Override
                    public void onFinished(final List<Principal.DealerEntity> pResult) {
                        // Only the first result is used. A null or empty result still sets the
                        // action.
                        if (pResult != null && pResult.size() > 0) {
                            ContactPrincipal.ContactDealerEntity selectedContact =
                                (ContactPrincipal.ContactDealerEntity) pResult.get(0);
                            if (selectedContact != null) {
                                createVCFFile(uri, selectedContact, files);
                            }
                        }
                        attachActionAndExtraAttachments(message, files);
                    }
                });
            } else {
                // Blank contents produce no VCF.
                if (pContents.trim().length() > 0) {
                    JsonGenerator jsonGenerator = new JsonGenerator(pContents);
                    // Contents are read as JSON with the keys "name" and "number"; the name fills
                    // both constructor arguments.
                    String name = jsonGenerator.get("name");
                    String phone = jsonGenerator.get("number");
                    ContactPrincipal.ContactDealerEntity contactEntity =
                        new ContactPrincipal.ContactDealerEntity(name, name);
                    contactEntity.setMobilePhones(Arrays.asList(phone));
                    createVCFFile(null, contactEntity, pFiles);
                    attachActionAndExtraAttachments(pMessage, pFiles);
                } else {
                    attachActionAndExtraAttachments(pMessage, pFiles);
                }
            }
           
        } else {
            attachActionAndExtraAttachments(pMessage, pFiles);
        }
    }

    /**
     * Creates a VCF file and adds it as uri to given file uri list.
     * @param pUri the contact URI
     * @param pSelectedContact the selected contact
     * @param pFiles the file uri list
     */
    private void createVCFFile(final String pUri, final ContactPrincipal.ContactDealerEntity pSelectedContact,
            final ArrayList<Uri> pFiles) {
        File file = FileUtil.createContactVCFUriFile(mActivity, pUri, pSelectedContact);
        // A null file adds no attachment.
        if (file != null) {
            Uri attachmentUri = Uri.fromFile(file);
            pFiles.add(attachmentUri);
        }
    }

    /**
     * Helper method to attach actions and extra attachments (if more than a single extra attachment)
     * @param pMessage the target message
     * @param mFiles the file attachments
     */
    private void attachActionAndExtraAttachments(final Intent pMessage, ArrayList<Uri> mFiles) {
        int filesSize = mFiles.size();
        // More than one file needs ACTION_SEND_MULTIPLE with a Uri list. Exactly one uses
        // ACTION_SEND with a single Uri. With none, only the text is sent.
        if (filesSize > 1) {
            pMessage.setAction(Intent.ACTION_SEND_MULTIPLE);
            pMessage.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mFiles);
        } else if (filesSize == 1) {
            pMessage.setAction(Intent.ACTION_SEND);
            pMessage.putExtra(Intent.EXTRA_STREAM, mFiles.get(0));
        } else {
            pMessage.setAction(Intent.ACTION_SEND);
        }
    }

    /**
     * Composes the text for the share intent - based on task data (including due date)
     * @param pTask the task to create a share intent for
     * @param pNote the note of the task
     * @param mFiles the file attachments
     * @return texts as composed part of share intent.
     */
    private String createBodyText(final Task pTask, final String pNote, ArrayList<Uri> mFiles) {
        StringBuilder body = new StringBuilder();

        // Both archived states share one text. Every other status counts as pending, not only
        // UNDONE.
        switch (pTask.getStatus()) {
        case DONE:
            body.append(mStatusDoneText);
            break;

        case DONE_ARCHIVED:
        case UNDONE_ARCHIVED:
            body.append(mStatusArchivedText);
            break;

        default:
            body.append(mStatusPendingText);
            break;
        }

        if (pTask.getDue() != null) {
            String dueDate = mLocalizer.formatDateTime(pTask.getDue());
            String dueDateText =
                mActivity.getString(R.string.DETAILVIEW_Default_HL_AttachDueDate_DueDate_Title,
                    dueDate);

            // Parts of the body are separated by a blank line.
            body.append(NEW_LINE_TAG).append(dueDateText);
        }

        // Skips both null and the empty string substituted for a missing note.
        if (!TextUtils.isEmpty(pNote)) {
            body.append(NEW_LINE_TAG).append(pNote);
        }

        if (pTask.getLocation() != null) {
            attachLocation(pTask, body, mFiles);
        }

        return body.toString();
    }

    /**
     * Appends the location URI to the body and attaches a map thumbnail if available.
     * @param pTask the task to create a share intent for 
     * @param pBody body of the task for which the share intent will be created
     * @param pFiles the file attachments
     */
    private void attachLocation(final Task pTask, StringBuilder pBody, ArrayList<Uri> pFiles) {
        String letter = "";
        String label = pTask.getLabel();
        // Needs more than one non-blank character: "buy" gives "B", while "x" gives an empty
        // letter.
        if (label != null && label.trim().length() > 1) {
            letter = String.valueOf(label.trim().toUpperCase().charAt(0));
        }

        String uri = AndroidMap.createLocationUri(letter, pTask.getLocation());
        pBody.append(NEW_LINE_TAG).append(uri);
        String staticMapTaskUri = AndroidMap.createMapThumbnailUri(letter, pTask.getLocation());
        // A null result leaves the location URI in the body but attaches no thumbnail.
        Uri staticMapTaskFileUri = FileUtil.downloadStaticUriMap(mActivity, pTask, staticMapTaskUri);

        if (staticMapTaskFileUri != null) {
            pFiles.add(staticMapTaskFileUri);
        }
    }

    /**
     * Interface definition for a callback to be invoked, when share intent is created.
     */
    public interface OnShareIntentCreatedListener {
        /**
         * Provides the generated share intent.
         * @param pShareIntent
         *            the share intent
         */
        public void onShareIntentCreated(final Intent pShareIntent);
    }

    private static final LogHelper LOG = new LogHelper(TaskShareIntentHelper.class);
}
