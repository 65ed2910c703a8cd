/*
 * Keeps a user-chosen storage folder usable through the Storage Access Framework. openDocumentTree
 * reads the saved folder URI from SpUtil and checks it against the content resolver's persisted
 * read and write grants. If both hold, makeDoc confirms the folder still exists; otherwise
 * askPermission opens the system folder picker under REQUEST_CODE. A vanished folder has its grant
 * released and its saved URI cleared before the picker is offered again.
 */
package inspection.cartrade.utility

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.documentfile.provider.DocumentFile

class AppPerm (private var activity: Activity?){

    var REQUEST_CODE = 12123;
    val LOGTAG = "Perm"

    fun openDocumentTree() : Boolean{
        val uri : String? = SpUtil.getString("folder_uri", "")
        if(uri == ""){
            Log.w(LOGTAG, "uri not stored")
            askPermission()
        }else if(arePermissionsGranted(uri!!)){
            val selectedUri : Uri = Uri.parse(uri)
            return makeDoc(selectedUri)
        }else{
            Log.w(LOGTAG, "uri permission not stored")
            askPermission()
        }
        // False means the picker was launched or the folder was missing, so the caller must wait
        // for the picker result.
        return false
    }

    fun askPermission(){
        val intent = Intent(
            Intent.ACTION_OPEN_DOCUMENT_TREE
        )
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        activity?.startActivityForResult(intent, REQUEST_CODE)
    }

    fun makeDoc(dirUri: Uri) : Boolean{
        val pickedDir: DocumentFile? = activity?.let { DocumentFile.fromTreeUri(it, dirUri) }
        if(pickedDir != null && pickedDir.exists()){
            return true
        }else{
            Log.e(LOGTAG, "no Dir")
            releasePermissions(dirUri)
            Toast.makeText(activity, "Folder deleted, please choose another!", Toast.LENGTH_SHORT).show()
            // releasePermissions has just cleared "folder_uri", so this call takes the empty-URI
            // branch and opens the picker rather than looping.
            openDocumentTree()
        }
        return false
    }

    fun releasePermissions(selectedUri : Uri){
        activity?.contentResolver?.releasePersistableUriPermission(
            selectedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        SpUtil.storeString("folder_uri", "")
    }

    fun arePermissionsGranted(uri: String) : Boolean{
        // Requires a non-null activity.
        val permissions = activity!!.contentResolver.persistedUriPermissions
        for (i in 0 until permissions.size) {
            if(permissions[i].uri.toString() == uri){
                // A grant for the URI with only read or only write access does not count.
                if(permissions[i].isWritePermission &&  permissions[i].isReadPermission){
                    return true
                }
            }
        }
        return false
    }
}
