/*
 * Downloads a PDF named in the fragment arguments through the activity's FileRepository, saves it
 * to a file and shows it in a vertically swiped PDF viewer. A brand-coloured spinner stays visible
 * until the download succeeds or fails. newInstance packs the file name and title into the
 * arguments. onAttach must run before onViewCreated to obtain the repository, and the title is
 * applied on every resume.
 */
package com.ralvevex.app6941.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.util.saveResponseToFile
import com.ralvevex.app6941.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.joanzapata.pdfview.PDFView

import java.io.File

import kotlinx.coroutines.Job

class PdfViewFragment : Fragment() {

    private val progressView: CircularProgressView by view(R.id.progress_view)
    private val pdfView: PDFView by view(R.id.pdfView)

    /**
     * Handle for the download started in onViewCreated; onDestroyView cancels it when the view
     * goes away.
     */
    private var downloadFileJob: Job? = null

    private lateinit var menuController: MenuController
    private lateinit var fileRepository: FileRepository

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController, otherwise this cast throws
        // ClassCastException.
        menuController = activity as MenuController
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pdf_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressView.color = menuController.getBrandColor()

        // Non-null only when the fragment was created through newInstance; a fragment built any
        // other way fails here on the non-null assertion.
        val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)
        // On success the response is written under the fixed name BUSINESS_TERMS_OF_USE_PDF rather
        // than the requested name, then loaded into pdfView. On failure only the spinner is hidden
        // and the viewer stays empty.
        downloadFileJob = fileRepository.downloadFile(pdfFileName, Job(), onSuccess = {
            val filePath = saveResponseToFile(context!!, BUSINESS_TERMS_OF_USE_PDF, it)
            val file = File(filePath!!)
            pdfView.fromFile(file)
                    .swipeVertical(true)
                    .load()
            progressView.visibility = View.GONE
        }, onFailed = { _, _ ->
            progressView.visibility = View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume so the activity title matches this screen when it returns to
        // the foreground.
        activity!!.title = arguments!!.getString(TITLE_EXTRA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadFileJob?.cancel()
    }

    companion object {

        /**
         * Arguments must carry both keys, because onViewCreated and onResume read them with
         * non-null assertions.
         */
        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val args = Bundle()
            args.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
            args.putString(TITLE_EXTRA, title)
            fragment.arguments = args
            return fragment
        }

        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        val TAG: String = PdfViewFragment::class.java.simpleName

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
    }
}
